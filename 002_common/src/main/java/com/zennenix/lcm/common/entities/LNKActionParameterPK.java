/*
 * Composite key for an action-parameter link row: an action and a parameter, each a many-to-one
 * association stored as ID_ACTION and ID_ACTION_PARAMETER. Queries reach the action name through
 * id.action, and LifeCycleActionEntity uses the same path as its mappedBy.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Embeddable
public class LNKActionParameterPK implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@ManyToOne
	@JoinColumn(name="ID_ACTION")
	private LifeCycleActionEntity action;
	
	@ManyToOne
	@JoinColumn(name="ID_ACTION_PARAMETER")
	private LifeCycleActionParameterEntity actionParameter;

	public LifeCycleActionEntity getAction() {
		return action;
	}

	public void setAction(LifeCycleActionEntity action) {
		this.action = action;
	}

	public LifeCycleActionParameterEntity getActionParameter() {
		return actionParameter;
	}

	public void setActionParameter(
			LifeCycleActionParameterEntity actionParameter) {
		this.actionParameter = actionParameter;
	}

	
	
}
