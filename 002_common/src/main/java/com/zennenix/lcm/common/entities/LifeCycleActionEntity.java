/*
 * Maps an action in LCM_ACTION, identified by its name, with a description, a type and its
 * parameter links. The parameter set is the inverse of LNKActionParameterEntity's key and is
 * mapped by id.action. The named query on that entity looks actions up by this actionName.
 */
package com.zennenix.lcm.common.entities;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Table(name = "LCM_ACTION", schema = "lifecycle")
@Entity
public class LifeCycleActionEntity extends AbstractEntity {

	public static final String TABLE_NAME = "LCM_ACTION";
	
	private static final long serialVersionUID = -3296273817532197680L;

	/**
	 * The name is the primary key, and link rows refer to it through ID_ACTION, so renaming an
	 * action means creating a new row.
	 */
	@Id
	@Column(name = "ACTION_NAME")
	private String actionName;
	
	@Column(name="description")
	private String description;
	
	/**
	 * The action type is joined on ACTION_TYPE, which refers to a LifeCycleActionTypeEntity row.
	 */
	@ManyToOne
	@JoinColumn(name = "ACTION_TYPE")
	private LifeCycleActionTypeEntity actionType;
	
	/**
	 * This set is the inverse side and is not written. Add a parameter by persisting an
	 * LNKActionParameterEntity whose key names this action.
	 */
	@OneToMany(mappedBy = "id.action")
	private Set<LNKActionParameterEntity> actionParameters;

	/**
	 * @return the actionName
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the actionType
	 */
	public LifeCycleActionTypeEntity getActionType() {
		return actionType;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(LifeCycleActionTypeEntity actionType) {
		this.actionType = actionType;
	}

	/**
	 * @return the actionParameters
	 */
	public Set<LNKActionParameterEntity> getActionParameters() {
		return actionParameters;
	}

	/**
	 * @param actionParameters the actionParameters to set
	 */
	public void setActionParameters(Set<LNKActionParameterEntity> actionParameters) {
		this.actionParameters = actionParameters;
	}

	
	/**
	 * JPA uses this no-argument constructor to build the actions it loads.
	 */
	public LifeCycleActionEntity() {
		
	}

	/**
	 * Leaves actionParameters null until the entity is loaded from the database or the setter is
	 * called.
	 */
	public LifeCycleActionEntity(String actionName, String description,
			LifeCycleActionTypeEntity actionType) {
		this.actionName = actionName;
		this.description = description;
		this.actionType = actionType;
	}
	
}
