/*
 * Gives each test a JdbcTemplate on the data source named in the test configuration, and runs the
 * lifecycle SQL script before the first test that needs it.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.common.utility.BaseTestUnit;

import org.junit.Before;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Tests through the Spring context on the H2 stand-in; the life cycles of
 * lifecycle-test-data.sql are loaded once for all of them.
 */
public abstract class LcmContextTestBase extends BaseTestUnit {

    /**
     * Static and never reset, so the script runs once for all subclasses in the same class loader,
     * not before every test.
     */
    private static boolean dataLoaded;

    protected JdbcTemplate jdbc;

    @Before
    public void loadTestData() throws Exception {
        jdbc = new JdbcTemplate(getDSFromJNDI(TEST_CONFIG.getString(KEY_JNDI_NAME)));
        if (!dataLoaded) {
            // The script runs on a connection obtained through the template, which releases it
            // when the callback returns.
            jdbc.execute((java.sql.Connection connection) -> {
                ScriptUtils.executeSqlScript(connection, new ClassPathResource("lifecycle-test-data.sql"));
                return null;
            });
            dataLoaded = true;
        }
    }

    /**
     * Returns the first matching state, or null instead of throwing when the subscriber has no
     * context for that service.
     */
    protected String currentState(String msisdn, long sncode) {
        return jdbc.queryForList("select CURRENT_STATE from LCM_CONTEXT where MSISDN = ? and SNCODE = ?", String.class, msisdn, sncode).stream()
                .findFirst().orElse(null);
    }
}
