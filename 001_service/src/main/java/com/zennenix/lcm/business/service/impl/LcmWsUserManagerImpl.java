/*
 * Finds web-service users and their authorized IP addresses by passing each call to one DAO. For a
 * login lookup, the plain password is first hashed with Spring Security's SHA encoder, so the DAO
 * compares hash against hash. The user name and IP address are logged before their lookups.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmWsUserManager;
import com.zennenix.lcm.common.dao.LcmWsUserDAO;
import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;
import com.zennenix.lcm.common.entities.LcmWsUserEntity;
import com.zennenix.lcm.common.exception.TechnicalException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.encoding.ShaPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class LcmWsUserManagerImpl implements LcmWsUserManager {

    private static final Log LOG = LogFactoryImpl.getLog(LcmWsUserManagerImpl.class);


    @Autowired
    private LcmWsUserDAO lcmWsUserDAO;

    @Override
    public LcmWsUserEntity getLcmWsUserByUsernameAndPassword(String userName, String nonEncryptedPassword) throws TechnicalException {
        // No salt is passed (null), so the same password always gives the same hash, and that hash
        // must equal the value stored for the user.
        ShaPasswordEncoder encoder = new ShaPasswordEncoder();
        String crytedPassword = encoder.encodePassword(nonEncryptedPassword, null);

        // Only the user name is logged; neither the plain password nor its hash is written to the
        // log.
        LOG.info(new StringBuilder("userName = ").append(userName).toString());
        return lcmWsUserDAO.getLcmWsUserByUsernameAndPassword(userName, crytedPassword);
    }

    @Override
    public List<LcmWsAuthorizedIpEntity> getLcmWsUserByIP(String ipAddress) throws TechnicalException {
        LOG.info(new StringBuilder("IpAddress = ").append(ipAddress).toString());
        return lcmWsUserDAO.getLcmWsUserByIP(ipAddress);
    }

    /**
     * Lets the DAO be set directly, replacing the one supplied by field injection.
     */
    public void setLcmWsUserDAO(LcmWsUserDAO lcmWsUserDAO) {
        this.lcmWsUserDAO = lcmWsUserDAO;
    }

    @Override
    public List<LcmWsAuthorizedIpEntity> getAllAuthorizedIPs() throws TechnicalException{
        return lcmWsUserDAO.getAllAuthorizedIPs();
    }

}
