/*
 * JPA entity of LCM_ADMIN_USERS in the lifecycle schema, with VERSION inherited from
 * AbstractEntity. Each user points to one profile row through ID_PROFIL.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A user of the administration screens. The id is assigned by the caller (the next one after
 * getLastIdUser); the profile comes from LCM_USER_PROFIL.
 */
@Table(name = "LCM_ADMIN_USERS", schema = "lifecycle")
@Entity
public class LcmUsersAdminEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_ADMIN_USERS";
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "USER_ID")
    private Long user_id;

    @Column(name = "FIRSTNAME")
    private String firstname;

    @Column(name = "LASTNAME")
    private String lastname;

    /**
     * A many-to-one, so several users can share one profile.
     */
    @ManyToOne
    @JoinColumn(name = "ID_PROFIL")
    private LcmUsersProfilEntity profil;

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public LcmUsersProfilEntity getProfil() {
        return profil;
    }

    public void setProfil(LcmUsersProfilEntity profil) {
        this.profil = profil;
    }
}
