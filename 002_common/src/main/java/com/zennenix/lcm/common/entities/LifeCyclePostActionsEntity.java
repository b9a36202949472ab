/*
 * Maps one LCM_POST_ACTIONS row: a value for one parameter of one action, inside a group of rows
 * that share the same idPostActions number. The named queries fetch rows by action, or by action
 * and value, and list the distinct actions of a group. They also look up a single value by group,
 * action name and parameter id.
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
		// getListPostactionByAction and getPostactionByAction run the same JPQL, so both can yield
		// several rows for one action. getParameterValue filters on action.actionName, a string,
		// while the other action filters compare the whole action entity.
		@NamedQuery(name = "LifeCyclePostActionsEntity.getListPostactionByAction", query = "select postaction from LifeCyclePostActionsEntity postaction where postaction.action=:pAction"),
		@NamedQuery(name = "LifeCyclePostActionsEntity.getPostactionByAction", query = "select postaction from LifeCyclePostActionsEntity postaction where postaction.action=:pAction"),
		@NamedQuery(name = "LifeCyclePostActionsEntity.getPostactionByActionAndValue", query = "select postaction from LifeCyclePostActionsEntity postaction where postaction.action=:pAction and postaction.value=:pvalue"),
		@NamedQuery(name = "LifeCyclePostActionsEntity.getDistinctPostActions", query = "select distinct postacts.action from LifeCyclePostActionsEntity postacts where postacts.idPostActions=:pIdPostActions"),
		@NamedQuery(name = "LifeCyclePostActionsEntity.getParameterValue", query = "select postacts.value from LifeCyclePostActionsEntity postacts where postacts.idPostActions=:pIdPostActions and postacts.action.actionName=:pAction and postacts.actionParameter.id=:pActionParameter ") })
@Table(name = "LCM_POST_ACTIONS", schema = "lifecycle")
@Entity
public class LifeCyclePostActionsEntity extends AbstractEntity {

    private static final long serialVersionUID = -3583764525293682811L;

    @Id
    private Long id;

    @ManyToOne
    @JoinColumn(name = "ID_ACTION")
    private LifeCycleActionEntity action;

    @ManyToOne
    @JoinColumn(name = "ID_ACTION_PARAMETER")
    private LifeCycleActionParameterEntity actionParameter;

    // Group number shared by all rows of one post-action set; it is a plain column, not a key, so
    // many rows repeat it.
    @Column(name = "ID_POST_ACTIONS")
    private Long idPostActions;

    @Column(name = "VALUE")
    private String value;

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

    public Long getIdPostActions() {
        return idPostActions;
    }

    public void setIdPostActions(Long idPostActions) {
        this.idPostActions = idPostActions;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public LifeCyclePostActionsEntity() {
    }

    // Arguments come in the order id, action, idPostActions, actionParameter, value, which differs
    // from the field declaration order, so positional callers must follow this signature rather
    // than the field list.
    public LifeCyclePostActionsEntity(Long id, LifeCycleActionEntity action, Long idPostActions,
            LifeCycleActionParameterEntity actionParameter, String value) {
        super();
        this.id = id;
        this.action = action;
        this.idPostActions = idPostActions;
        this.actionParameter = actionParameter;
        this.value = value;
    }

}
