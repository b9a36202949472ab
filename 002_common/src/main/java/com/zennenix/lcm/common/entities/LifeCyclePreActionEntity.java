/*
 * Maps one LCM_PRE_ACTION row, the pre-action counterpart of the post-action mapping: a value for
 * one action parameter, grouped with other rows by idPreAction. The named queries fetch rows by
 * action or by group id, list the distinct actions of a group, and read one value by group, action
 * name and parameter id.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@NamedQueries({
		// Query names are matched as exact strings, so the group lookup must be requested as
		// LifeCyclePreactionEntity.getPreactionByIdPreaction, with a lowercase a, binding
		// pidPreaction.
		@NamedQuery(name = "LifeCyclePreActionEntity.getPreactionByAction", query = "select preaction from LifeCyclePreActionEntity preaction where preaction.action=:pAction"),
		@NamedQuery(name = "LifeCyclePreActionEntity.getDistinctPreAction", query = "select distinct preaction.action from LifeCyclePreActionEntity preaction where preaction.idPreAction=:pIdPreAction"),
		@NamedQuery(name = "LifeCyclePreactionEntity.getPreactionByIdPreaction", query = "select preaction from  LifeCyclePreActionEntity preaction where preaction.idPreAction=:pidPreaction"),
		@NamedQuery(name = "LifeCyclePreActionEntity.getParameterValue", query = "select preAction.value from LifeCyclePreActionEntity preAction where preAction.idPreAction=:pIdPreAction and preAction.action.actionName=:pAction and actionParameter.id=:pActionParameter ") })
@Table(name = "LCM_PRE_ACTION", schema = "lifecycle")
@Entity
public class LifeCyclePreActionEntity extends AbstractEntity {

	private static final long serialVersionUID = -3583764525293682811L;

	@Id
	@Column(name = "ID")
	private Long id;

	@ManyToOne
	@JoinColumn(name = "ID_ACTION")
	private LifeCycleActionEntity action;

	@ManyToOne
	@JoinColumn(name = "ID_ACTION_PARAMETER")
	private LifeCycleActionParameterEntity actionParameter;

	@Column(name = "VALUE")
	private String value;

	// Group id shared by the rows of one pre-action set; LifeCycleServiceEntity maps a column of
	// the same name as a plain Long.
	@Column(name = "ID_PRE_ACTION")
	private Long idPreAction;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LifeCycleActionEntity getAction() {
		return action;
	}

	public void setAction(LifeCycleActionEntity action) {
		this.action = action;
	}

	public LifeCycleActionParameterEntity getActionParameter() {
		return actionParameter;
	}

	public void setActionParameter(LifeCycleActionParameterEntity actionParameter) {
		this.actionParameter = actionParameter;
	}

	public Long getIdPreAction() {
		return idPreAction;
	}

	public void setIdPreAction(Long idPreAction) {
		this.idPreAction = idPreAction;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public LifeCyclePreActionEntity() {
	}

	// Takes idPreAction before actionParameter and value, unlike the field order, so positional
	// arguments must follow this signature.
	public LifeCyclePreActionEntity(Long id, LifeCycleActionEntity action,
			Long idPreAction, LifeCycleActionParameterEntity actionParameter,
			String value) {
		super();
		this.id = id;
		this.action = action;
		this.idPreAction = idPreAction;
		this.actionParameter = actionParameter;
		this.value = value;
	}

}
