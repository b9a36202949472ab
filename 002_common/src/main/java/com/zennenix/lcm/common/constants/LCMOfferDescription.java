/*
 * Lists the offer kinds and maps each one to its activation message text from Constants.
 */
package com.zennenix.lcm.common.constants;

public enum LCMOfferDescription {
    POSTPAID,
    PREPAID,
    CALL_CONTROL;

    public String getActivationMessage() {

        if (this.equals(POSTPAID)) {
            return Constants.POSTPAID_ACTIVATION;
        } else if (this.equals(PREPAID)) {
            return Constants.PREPAID_ACTIVATION;
        } else if (this.equals(CALL_CONTROL)) {
            return Constants.CALL_AND_CONTROL_ACTIVATION;
        } else {
            // Reached only by a constant that has no branch above.
            return "UNKNOWN_ACTIVATION";
        }
    }
}
