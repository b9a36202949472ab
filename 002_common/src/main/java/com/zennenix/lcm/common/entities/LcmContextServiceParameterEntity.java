/*
 * Stores one parameter value for a subscriber context on a service, keyed by MSISDN, SNCODE and
 * PARAM_NAME in LcmContextServiceParameterPK. Two read-only many-to-one links reuse those key
 * columns. MSISDN with SNCODE reaches the context row, and PARAM_NAME with SNCODE reaches the
 * service parameter definition. LcmServiceParameterEntity maps the reverse side of the second link
 * through the lcmServiceParameter field.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Table(name = "LCM_CONTEXT_SERVICE_PARAM", schema = "lifecycle")
@Entity
public class LcmContextServiceParameterEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "LCM_CONTEXT_SERVICE_PARAM";

    @EmbeddedId
    private LcmContextServiceParameterPK id;

    @Column(name = "PARAM_VALUE")
    private String paramValue;

    @ManyToOne
    @JoinColumns({
	    // Insertable and updatable are false because the embedded key already writes MSISDN and
	    // SNCODE, and a column must have only one writable mapping. To move a value to another
	    // context, change the key.
	    @JoinColumn(name = "MSISDN", referencedColumnName = "MSISDN", insertable = false, updatable = false),
	    @JoinColumn(name = "SNCODE", referencedColumnName = "SNCODE", insertable = false, updatable = false)
    })
    private LifeCycleContextEntity lifeCycleContext;

    @ManyToOne
    @JoinColumns({
	    // SNCODE is shared with the context join, so the context and the parameter definition both
	    // resolve against the same service code.
	    @JoinColumn(name = "PARAM_NAME", referencedColumnName = "PARAM_NAME", insertable = false, updatable = false),
	    @JoinColumn(name = "SNCODE", referencedColumnName = "SNCODE", insertable = false, updatable = false)
    })
    private LcmServiceParameterEntity lcmServiceParameter;

    public LcmContextServiceParameterEntity() {
	super();
    }

    /**
     * Sets the key and the value together; the two associations are filled only when the row is
     * loaded.
     */
    public LcmContextServiceParameterEntity(LcmContextServiceParameterPK id, String paramValue) {
	super();
	this.id = id;
	this.paramValue = paramValue;
    }

    public LcmContextServiceParameterPK getId() {
	return this.id;
    }

    public void setId(LcmContextServiceParameterPK id) {
	this.id = id;
    }

    public String getParamValue() {
	return this.paramValue;
    }

    public void setParamValue(String paramValue) {
	this.paramValue = paramValue;
    }

    public LifeCycleContextEntity getLifeCycleContext() {
	return this.lifeCycleContext;
    }

    /**
     * Setting this does not change the stored MSISDN or SNCODE, because the join columns are
     * read-only; only the key decides them.
     */
    public void setLifeCycleContext(LifeCycleContextEntity lifeCycleContext) {
	this.lifeCycleContext = lifeCycleContext;
    }

    public LcmServiceParameterEntity getLcmServiceParameter() {
	return this.lcmServiceParameter;
    }

    public void setLcmServiceParameter(LcmServiceParameterEntity lcmServiceParameter) {
	this.lcmServiceParameter = lcmServiceParameter;
    }

}
