/*
 * Maps one LCM_SERVICE row, keyed by sncode, holding a service's name, birthday flag, pre-action
 * group id, activation-date strategy, priority and renewal fee. Its transitions are read through
 * the inverse side of their service relation. The context queries in this package reach a service
 * through its sncode inside the context key.
 */
package com.zennenix.lcm.common.entities;

import com.zennenix.lcm.common.enums.ActivationDateStrategy;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "LCM_SERVICE", schema = "lifecycle")
public class LifeCycleServiceEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_SERVICE";

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "sncode")
    private Long sncode;

    @Column(name = "name")
    private String name;

    @Column(name = "BIRTHDAY_FLAG")
    private Boolean birthDayFlag;

    /**
     * Plain Long rather than a relation, so loading a service loads no pre-action rows. The number
     * can be bound as pidPreaction in LifeCyclePreactionEntity.getPreactionByIdPreaction to fetch
     * them.
     */
    @Column(name = "ID_PRE_ACTION")
    private Long preAction;

    /**
     * Stored as the enum constant's name, so renaming a constant makes rows that hold the old name
     * fail to load.
     */
    @Column(name = "ACTIVATION_DATE_STRATEGY")
    @Enumerated(EnumType.STRING)
    private ActivationDateStrategy activationDateStrategy;

    @Column(name = "PRELEVEMENT_PRIORITY")
    private Integer prelevementPriority;
    
    /**
     * Primitive, so it starts at 0.0 on a new instance and, unlike the other fields, cannot hold
     * null.
     */
    @Column(name="SERVICE_RENEWAL_FEE")
    private double serviceRenewalFee;

    /**
     * Inverse side with no cascade: each transition's service field holds the link, and
     * transitions are saved separately from the service.
     */
    @OneToMany(mappedBy = "service")
    private Set<LifeCycleTransitionEntity> transitions;

    public LifeCycleServiceEntity() {
    }

    /**
     * Sets every mapped column except transitions, which stays null until it is set or loaded.
     */
    public LifeCycleServiceEntity(Long sncode, String name, Boolean birthDayFlag, Long preAction, ActivationDateStrategy activationDateStrategy, Integer prelevementPriority,double serviceRenewalFee) {
        super();
        this.sncode = sncode;
        this.name = name;
        this.birthDayFlag = birthDayFlag;
        this.preAction = preAction;
        this.activationDateStrategy = activationDateStrategy;
        this.prelevementPriority = prelevementPriority;
        this.serviceRenewalFee = serviceRenewalFee;
    }

    public Integer getPrelevementPriority() {
        return prelevementPriority;
    }

    public void setPrelevementPriority(Integer prelevementPriority) {
        this.prelevementPriority = prelevementPriority;
    }

    public Long getSncode() {
        return sncode;
    }

    public void setSncode(Long sncode) {
        this.sncode = sncode;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the birthDayFlag
     */
    public Boolean getBirthDayFlag() {
        return birthDayFlag;
    }

    /**
     * @param birthDayFlag the birthDayFlag to set
     */
    public void setBirthDayFlag(Boolean birthDayFlag) {
        this.birthDayFlag = birthDayFlag;
    }

    /**
     * @return the transitions
     */
    public Set<LifeCycleTransitionEntity> getTransitions() {
        return transitions;
    }

    /**
     * @param transitions the transitions to set
     */
    public void setTransitions(Set<LifeCycleTransitionEntity> transitions) {
        this.transitions = transitions;
    }

    public ActivationDateStrategy getActivationDateStrategy() {
        return activationDateStrategy;
    }

    public void setActivationDateStrategy(ActivationDateStrategy activationDateStrategy) {
        this.activationDateStrategy = activationDateStrategy;
    }

    public Long getPreAction() {
        return preAction;
    }

    public void setPreAction(Long preAction) {
        this.preAction = preAction;
    }

    public double getServiceRenewalFee() {
        return serviceRenewalFee;
    }

    public void setServiceRenewalFee(double serviceRenewalFee) {
        this.serviceRenewalFee = serviceRenewalFee;
    }
}
