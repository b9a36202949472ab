/*
 * Three-part key of a state-parameter link row: a state, a state parameter and a service. Each
 * part is a many-to-one association whose foreign key is the row's ID_STATE, ID_STATE_PARAMETER or
 * SNCODE column. The named queries on LNKStateParameter navigate these parts as id.state,
 * id.stateParameter and id.service.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Embeddable
public class LNKStateParameterPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "ID_STATE")
    private LifeCycleStateEntity state;
    @ManyToOne
    @JoinColumn(name = "ID_STATE_PARAMETER")
    private LifeCycleStateParameterEntity stateParameter;
    /**
     * The service is joined by SNCODE, which is why queries match on id.service.sncode.
     */
    @ManyToOne
    @JoinColumn(name = "SNCODE")
    private LifeCycleServiceEntity service;

    /**
     * @return the state
     */
    public LifeCycleStateEntity getState() {
	return state;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(LifeCycleStateEntity state) {
	this.state = state;
    }

    /**
     * @return the stateParameter
     */
    public LifeCycleStateParameterEntity getStateParameter() {
	return stateParameter;
    }

    /**
     * @param stateParameter
     *            the stateParameter to set
     */
    public void setStateParameter(
	    LifeCycleStateParameterEntity stateParameter) {
	this.stateParameter = stateParameter;
    }

    /**
     * @return the service
     */
    public LifeCycleServiceEntity getService() {
	return service;
    }

    /**
     * @param service
     *            the service to set
     */
    public void setService(LifeCycleServiceEntity service) {
	this.service = service;
    }

    /**
     * JPA needs this no-argument constructor to instantiate the key when loading rows.
     */
    public LNKStateParameterPK() {
	super();
    }

    /**
     * The argument order is service, then state, then parameter, which differs from the field
     * order, so check call sites when adding arguments.
     */
    public LNKStateParameterPK(LifeCycleServiceEntity service, LifeCycleStateEntity state, LifeCycleStateParameterEntity stateParameter) {
	super();
	this.service = service;
	this.state = state;
	this.stateParameter = stateParameter;
    }

}
