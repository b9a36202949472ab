/*
 * Pins how GlobalUtility classifies offer descriptions. PREPAID and CALL_CONTROL are managed,
 * POSTPAID is known but not managed, and anything else is unsupported. It also pins which offer
 * changes are allowed.
 */
package com.zennenix.lcm.common.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GlobalUtilityTest {

    @Test
    public void managedAndKnownOfferDescriptions() {
        assertTrue(GlobalUtility.isLCMmanagedOfferDescription("PREPAID"));
        assertTrue(GlobalUtility.isLCMmanagedOfferDescription("CALL_CONTROL"));
        assertFalse(GlobalUtility.isLCMmanagedOfferDescription("POSTPAID"));
        assertTrue(GlobalUtility.isLCMNotManagedKnownOfferDescription("POSTPAID"));
        assertTrue(GlobalUtility.isLCMSupportedOfferDescription("POSTPAID"));
        // Matching is case sensitive, and null gives false rather than an exception.
        assertFalse(GlobalUtility.isLCMSupportedOfferDescription("prepaid"));
        assertFalse(GlobalUtility.isLCMSupportedOfferDescription(null));
    }

    @Test
    public void onlyChangesBetweenAManagedOfferAndPostpaidAreSupported() {
        assertTrue(GlobalUtility.isLCMSupportedOfferDescriptionChangeOperation("PREPAID", "POSTPAID"));
        assertTrue(GlobalUtility.isLCMSupportedOfferDescriptionChangeOperation("POSTPAID", "CALL_CONTROL"));
        // A change between two managed offers is refused. One side must be POSTPAID and the other
        // managed, so POSTPAID to POSTPAID and an unknown offer are refused too.
        assertFalse(GlobalUtility.isLCMSupportedOfferDescriptionChangeOperation("PREPAID", "CALL_CONTROL"));
        assertFalse(GlobalUtility.isLCMSupportedOfferDescriptionChangeOperation("POSTPAID", "POSTPAID"));
        assertFalse(GlobalUtility.isLCMSupportedOfferDescriptionChangeOperation("UNKNOWN", "POSTPAID"));
    }
}
