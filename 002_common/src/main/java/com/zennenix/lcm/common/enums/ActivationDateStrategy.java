/*
 * Lists four activation date strategies; each constant's toString returns a string equal to its
 * own constant name.
 */
package com.zennenix.lcm.common.enums;

public enum ActivationDateStrategy {
    DATE_TO_DATE("DATE_TO_DATE"),
    HOUR_TRUNCATE("HOUR_TRUNCATE"),
    DAY_TRUNCATE("DAY_TRUNCATE"),
    MONTH_TRUNCATE("MONTH_TRUNCATE");

    private String strategy;

    ActivationDateStrategy(String strategy) {
        this.strategy = strategy;
    }

    @Override
    public String toString() {
        return strategy;
    }

}
