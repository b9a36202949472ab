/*
 * Maps rows of LCM_ADMIN_USERS_AUTHORITIES in the lifecycle schema. The entity declares no columns
 * beyond its embedded LcmAuthoritiesPK key.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Table(name = LCmAuthoritiesEntity.TABLE_NAME, schema = "lifecycle")
@Entity
public class LCmAuthoritiesEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "LCM_ADMIN_USERS_AUTHORITIES";

    @EmbeddedId
    private LcmAuthoritiesPK id;

    public LcmAuthoritiesPK getId() {
	return this.id;
    }

    public void setId(LcmAuthoritiesPK id) {
	this.id = id;
    }

}
