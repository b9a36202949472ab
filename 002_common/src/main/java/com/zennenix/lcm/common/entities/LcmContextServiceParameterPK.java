/*
 * Embedded key of a context service parameter value: service code, subscriber MSISDN and parameter
 * name. The owning entity's read-only joins reference these same columns to reach the context and
 * the parameter definition.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LcmContextServiceParameterPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "sncode")
    private Long sncode;

    @Column(name = "MSISDN")
    private String msisdn;

    @Column(name = "PARAM_NAME")
    private String paramName;

    public LcmContextServiceParameterPK() {
	super();
    }

    /**
     * The argument order is sncode, msisdn, paramName, which matches the field order.
     */
    public LcmContextServiceParameterPK(Long sncode, String msisdn, String paramName) {
	super();
	this.sncode = sncode;
	this.msisdn = msisdn;
	this.paramName = paramName;
    }

    public Long getSncode() {
	return this.sncode;
    }

    public void setSncode(Long sncode) {
	this.sncode = sncode;
    }

    public String getMsisdn() {
	return this.msisdn;
    }

    public void setMsisdn(String msisdn) {
	this.msisdn = msisdn;
    }

    public String getParamName() {
	return this.paramName;
    }

    public void setParamName(String paramName) {
	this.paramName = paramName;
    }

}
