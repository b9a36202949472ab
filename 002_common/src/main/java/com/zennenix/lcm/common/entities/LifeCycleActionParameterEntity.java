package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A parameter that actions take, keyed by its name. Its type (STATIC, DYNAMIC,
 * DEPENDED_TO_TRANSITION or DEPENDED_TO_SERVICE) tells where the value comes from.
 */
@Table(name = "LCM_ACTION_PARAMETER", schema = "lifecycle")
@Entity
public class LifeCycleActionParameterEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_ACTION_PARAMETER";
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID")
    private String id;

    @Column(name = "PARAMETER_TYPE")
    private String parameterType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }
}
