/*
 * Carries the msisdn, service code and counter value for one run of an action set.
 * StateMachineManagerImpl reads the msisdn and sncode to resolve parameters and writes all three
 * into the recovery file header.
 */
package com.zennenix.lcm.bpm.util;

/**
 * The values of the subscriber an action runs for, that DYNAMIC action parameters take.
 */
public class DynamicActionParameters {

    private String msisdn;
    private Long sncode;
    /**
     * Null for pre-actions, and whenever the context has no counter; the header then reads like
     * "501,21650000102,500,null".
     */
    private Integer newCounterValue;

    public DynamicActionParameters() {
    }

    public DynamicActionParameters(String msisdn, Long sncode, Integer newCounterValue) {
        this.msisdn = msisdn;
        this.sncode = sncode;
        this.newCounterValue = newCounterValue;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public Long getSncode() {
        return sncode;
    }

    public void setSncode(Long sncode) {
        this.sncode = sncode;
    }

    public Integer getNewCounterValue() {
        return newCounterValue;
    }

    public void setNewCounterValue(Integer newCounterValue) {
        this.newCounterValue = newCounterValue;
    }
}
