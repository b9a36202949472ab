/*
 * Key of an authorized-IP row. It pairs the address stored in IP_ADDRESS with the web-service user
 * joined on USER_ID, and queries filter it as id.ipAddress.
 */
package com.zennenix.lcm.common.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

public class LcmWsAuthorizedIpPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "IP_ADDRESS")
    private String ipAddress;

    @JoinColumn(name = "USER_ID")
    @ManyToOne
    private LcmWsUserEntity wsUser;

    public String getIpAddress() {
	return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
	this.ipAddress = ipAddress;
    }

    public LcmWsUserEntity getWsUser() {
	return this.wsUser;
    }

    public void setWsUser(LcmWsUserEntity wsUser) {
	this.wsUser = wsUser;
    }

}
