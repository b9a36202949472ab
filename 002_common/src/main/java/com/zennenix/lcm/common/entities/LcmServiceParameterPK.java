/*
 * Embeddable composite key of LCM_SERVICE_PARAMETER: a parameter name together with the service it
 * belongs to.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Key of LCM_SERVICE_PARAMETER: the parameter name within one service.
 */
@Embeddable
public class LcmServiceParameterPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "PARAM_NAME")
    private String paramName;

    /**
     * The service half is a many-to-one join on SNCODE, so the same PARAM_NAME can recur under
     * each service without clashing.
     */
    @ManyToOne
    @JoinColumn(name = "SNCODE")
    private LifeCycleServiceEntity service;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public LifeCycleServiceEntity getService() {
        return service;
    }

    public void setService(LifeCycleServiceEntity service) {
        this.service = service;
    }
}
