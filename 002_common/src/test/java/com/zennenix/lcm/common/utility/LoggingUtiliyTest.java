/*
 * Checks that the log.rechargeDetector message puts each array element into its own placeholder,
 * the msisdn text first and the sncode second.
 */
package com.zennenix.lcm.common.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoggingUtiliyTest {

    @Test
    public void eachArrayElementFillsItsOwnPlaceholder() {
        assertEquals("Recharge detection for MSISDN:21650000001#RECHARGE_DETECTOR on sncode 100",
                LoggingUtiliy.getLogMessageFromKey("log.rechargeDetector", new String[] { "MSISDN:21650000001#RECHARGE_DETECTOR", "100" }));
    }
}
