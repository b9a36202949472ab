/*
 * Ties each activation mode to its event name: STANDARD gives ACTIVATION, PROSPECTION gives
 * PROSPECT_ACTIVATION.
 */
package com.zennenix.lcm.common.constants;

public enum ActivationModeEnum {
    STANDARD(Constants.ACTIVATION_EVENT),
    PROSPECTION(Constants.PROSPECT_ACTIVATION_EVENT);

    private final String event;

    ActivationModeEnum(String event) {
        this.event = event;
    }

    public String getActivationEvent() {
        return event;
    }
}
