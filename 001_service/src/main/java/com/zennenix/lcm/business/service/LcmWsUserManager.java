package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;
import com.zennenix.lcm.common.entities.LcmWsUserEntity;
import com.zennenix.lcm.common.exception.TechnicalException;

import java.util.List;

/**
 * LCMWsUser Management service
 *
 */
public interface LcmWsUserManager
{
    /**
     * 
     * @param name
     * @param password
     * @return LcmWsUserEntity
     * @throws TechnicalException
     */
     LcmWsUserEntity getLcmWsUserByUsernameAndPassword(String name, String password) throws TechnicalException;

     /**
      * 
      * @param ip
      * @return list of LcmWsAuthorizedIpEntity
      * @throws TechnicalException
      */
     List<LcmWsAuthorizedIpEntity> getLcmWsUserByIP(String ip) throws TechnicalException;

     /**
      * 
      * @return List of LcmWsAuthorizedIpEntity
      * @throws TechnicalException
      */
     List<LcmWsAuthorizedIpEntity> getAllAuthorizedIPs() throws TechnicalException;
}
