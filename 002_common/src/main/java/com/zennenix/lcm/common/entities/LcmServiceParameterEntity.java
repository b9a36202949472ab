/*
 * Defines a parameter that a service accepts, with a description, a required flag and a regular
 * expression, keyed by LcmServiceParameterPK. The named query lists every definition for a service
 * through id.service.sncode. The values subscribers hold for a definition are the
 * LcmContextServiceParameterEntity rows whose lcmServiceParameter points here, and this entity
 * exposes them as its inverse list.
 */
package com.zennenix.lcm.common.entities;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@NamedQueries({
    @NamedQuery(name = "LcmServiceParameterEntity.getLcmServiceParameterEntityBySncode", query = "select srvprm from LcmServiceParameterEntity srvprm where srvprm.id.service.sncode=:pSncode")
})

@Table(name = "LCM_SERVICE_PARAMETER", schema = "lifecycle")
@Entity
public class LcmServiceParameterEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "LCM_SERVICE_PARAMETER";

    @EmbeddedId
    private LcmServiceParameterPK id;
    // With no @Column, the column name comes from the default naming applied to the field name.
    private String description;
    // This field is boxed, so it is null when the column is empty; check it before unboxing.
    @Column(name = "IS_REQUIRED")
    private Boolean isRequired;
    // Stored as text only; nothing in this entity compiles or applies the pattern.
    @Column(name = "REGULAR_EXPRESSION")
    private String regularExpression;
    // This is the inverse side, so changes to this list are not written. Links persist only
    // through each LcmContextServiceParameterEntity's lcmServiceParameter field.
    @OneToMany(mappedBy = "lcmServiceParameter")
    private List<LcmContextServiceParameterEntity> lcmContextServiceParameters;

    public LcmServiceParameterPK getId() {
        return this.id;
    }

    public void setId(LcmServiceParameterPK id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsRequired() {
        return this.isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    public String getRegularExpression() {
        return this.regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public List<LcmContextServiceParameterEntity> getLcmContextServiceParameters() {
        return this.lcmContextServiceParameters;
    }

    public void setLcmContextServiceParameters(List<LcmContextServiceParameterEntity> lcmContextServiceParameters) {
        this.lcmContextServiceParameters = lcmContextServiceParameters;
    }

}
