/*
 * Embeddable key shared by LCM_CONTEXT and LCM_POST_PAID_CONTEXT: the msisdn plus the service
 * joined through SNCODE.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Key of LCM_CONTEXT and LCM_POST_PAID_CONTEXT: the msisdn and the service, joined by SNCODE.
 */
@Embeddable
public class LifeCycleContextPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "MSISDN")
    private String msisdn;

    /**
     * Because SNCODE is part of the key, one msisdn holds at most one row per service in each
     * table.
     */
    @ManyToOne
    @JoinColumn(name = "SNCODE")
    private LifeCycleServiceEntity service;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public LifeCycleServiceEntity getService() {
        return service;
    }

    public void setService(LifeCycleServiceEntity service) {
        this.service = service;
    }
}
