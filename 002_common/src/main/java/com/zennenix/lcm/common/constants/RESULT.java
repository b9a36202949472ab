/*
 * Two outcome values whose toString gives the same text, OK or KO.
 */
package com.zennenix.lcm.common.constants;

public enum RESULT {
    OK("OK"),
    KO("KO");

    private String result;

    RESULT(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return result;
    }
}
