/*
 * Maps one LCM_STATE_PARAMETER row, a named parameter with a description and a type taken from the
 * parameter-type table.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Table(name = "LCM_STATE_PARAMETER", schema = "lifecycle")
@Entity
public class LifeCycleStateParameterEntity extends AbstractEntity {

    private static final long serialVersionUID = 5465435556246341250L;
    /**
     * The parameter name itself is the primary key, so two parameters cannot share a name and
     * renaming one changes its identity.
     */
    @Id
    @Column(name = "PARAMETER_NAME")
    private String parameterName;
    @Column(name = "description")
    private String description;
    /**
     * Many parameters may share one type, linked through the ID_PARAMETER_TYPE column.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PARAMETER_TYPE")
    private LifeCycleStateParameterTypeEntity type;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LifeCycleStateParameterTypeEntity getType() {
        return type;
    }

    public void setType(LifeCycleStateParameterTypeEntity type) {
        this.type = type;
    }
}
