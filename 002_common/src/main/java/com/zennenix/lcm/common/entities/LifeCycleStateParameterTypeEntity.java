/*
 * JPA entity of LCM_STATE_PARAMETER_TYPE: a lookup row keyed by the parameter type name, with a
 * description.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The type of a state parameter, keyed by its name, for example "timer" for PERIOD.
 */
@Table(name = "LCM_STATE_PARAMETER_TYPE", schema = "lifecycle")
@Entity
public class LifeCycleStateParameterTypeEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_STATE_PARAMETER_TYPE";
    private static final long serialVersionUID = 1L;

    /**
     * The type name is the key itself, so renaming a type means a new row.
     */
    @Id
    @Column(name = "PARAMETER_TYPE")
    private String parameterType;

    @Column(name = "DESCRIPTION")
    private String description;

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
