/*
 * JPA entity of LCM_WS_USER: the web-service accounts with their stored password and READ or WRITE
 * profile. The named query looks up an account by name and password for the login check.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A user of the web services. The password is stored as the SHA hash the login check compares
 * with; the profile is READ or WRITE.
 */
@NamedQueries({
    // Both values are compared exactly as stored, so the caller passes the hashed password.
    // USER_NAME is not the key, so the query returns a list, which is empty when nothing matches.
    @NamedQuery(name = "LcmWsUserEntity.getLcmWsUserByUsernameAndPassword", query = "select wsUser from LcmWsUserEntity wsUser where wsUser.userName=:pUserName and wsUser.password=:pPassword")
})
@Table(name = "LCM_WS_USER", schema = "lifecycle")
@Entity
public class LcmWsUserEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_WS_USER";
    private static final long serialVersionUID = 1L;

    // The id is assigned by the caller, because there is no generator.
    @Id
    @Column(name = "USER_ID")
    private Long userId;

    @Column(name = "USER_NAME")
    private String userName;

    @Column(name = "PASSWORD")
    private String password;

    @Column(name = "PROFILE")
    private String profile;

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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
