/*
 * Embeddable composite key of a user's authority, made of the USER_ID and AUTHORITY columns. Since
 * the pair is the key, a user holds at most one row per authority.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of an admin user's authority: the user and the authority granted.
 */
@Embeddable
public class LcmAuthoritiesPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "USER_ID")
    private Long userId;

    @Column(name = "AUTHORITY")
    private String authority;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
