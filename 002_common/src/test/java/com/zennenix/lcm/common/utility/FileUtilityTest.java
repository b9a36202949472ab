/*
 * Checks that both writeToPropertieFile overloads, the map one and the single key one, return
 * false instead of throwing when the file cannot be opened.
 */
package com.zennenix.lcm.common.utility;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPropertiesFileThatCannotBeOpenedIsNotWritten() {
        // The missing folder is never created, so opening the file fails.
        File file = new File(folder.getRoot(), "missing/lcm.properties");
        assertFalse(FileUtility.writeToPropertieFile(file, Collections.singletonMap("key", "value")));
        assertFalse(FileUtility.writeToPropertieFile(file, "key", "value"));
    }
}
