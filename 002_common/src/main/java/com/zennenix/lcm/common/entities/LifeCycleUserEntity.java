/*
 * JPA entity of LCM_USER, with a named query to look users up by user name.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A user of the LCM, found by its user name.
 */
@NamedQueries({
    // USER_NAME is not the key, so this can match zero or several rows. A caller that expects one
    // row must handle both of the other cases.
    @NamedQuery(name = "LifeCycleUserEntity.findByUserName", query = "select usr from LifeCycleUserEntity usr where usr.userName=:paramUserName")
})
@Table(name = "LCM_USER", schema = "lifecycle")
@Entity
public class LifeCycleUserEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_USER";
    private static final long serialVersionUID = 1L;

    // The id is assigned by the caller, because there is no generator.
    @Id
    @Column(name = "USER_ID")
    private Long userId;

    @Column(name = "USER_NAME")
    private String userName;

    @Column(name = "PASSWORD")
    private String password;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
