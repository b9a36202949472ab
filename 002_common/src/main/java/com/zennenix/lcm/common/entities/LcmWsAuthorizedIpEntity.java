/*
 * Maps LCM_WS_AUTHORIZED_IP, where each row pairs an IP address with a web-service user through
 * the embedded key. getLcmWsUserByIPList returns every row for one address, so one IP can be
 * linked to several users. findAllIPs returns all rows.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

@NamedQueries({
    @NamedQuery(name = "LcmWsAuthorizedIpEntity.getLcmWsUserByIPList", query = "select authorizedIp from LcmWsAuthorizedIpEntity authorizedIp where authorizedIp.id.ipAddress=:pIpAddress"),
    @NamedQuery(name = "LcmWsAuthorizedIpEntity.findAllIPs", query = "select authorizedIp from LcmWsAuthorizedIpEntity authorizedIp")
})

@Table(name = "LCM_WS_AUTHORIZED_IP", schema = "lifecycle")
@Entity
public class LcmWsAuthorizedIpEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_WS_AUTHORIZED_IP";
    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private LcmWsAuthorizedIpPK id;

    public LcmWsAuthorizedIpPK getId() {
        return this.id;
    }

    public void setId(LcmWsAuthorizedIpPK id) {
        this.id = id;
    }

}
