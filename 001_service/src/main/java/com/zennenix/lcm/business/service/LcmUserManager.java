package com.zennenix.lcm.business.service;

import com.zennenix.lcm.common.entities.LcmUsersAdminEntity;
import com.zennenix.lcm.common.entities.LcmUsersProfilEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

/**
 * User Management service
 *
 * 
 */
public interface LcmUserManager
{
    /**
     * 
     * @return List<LcmUsersAdminEntity>
     * @throws DAOException
     */
    List<LcmUsersAdminEntity> getListUsers() throws DAOException;

    /**
     * 
     * @return List<LcmUsersProfilEntity>
     * @throws DAOException
     */
    List<LcmUsersProfilEntity> getListProfils() throws DAOException;

    /**
     * 
     * @param profil
     * @return LcmUsersProfilEntity
     * @throws DAOException
     */
    LcmUsersProfilEntity getProfilByName(String profil) throws DAOException;

    /**
     * 
     * @param user
     * @throws DAOException
     */
    void addUser(LcmUsersAdminEntity user) throws DAOException;

    /**
     * 
     * @return Long
     * @throws DAOException
     */
    Long getLastIdUser() throws DAOException;

    /**
     * 
     * @param user
     * @throws DAOException
     */
    void editUser(LcmUsersAdminEntity user) throws DAOException;

    /**
     * 
     * @param firstName
     * @param lastName
     * @return List<LcmUsersAdminEntity>
     * @throws DAOException
     */
    List<LcmUsersAdminEntity> getUserByFirstnameAndLastname(String firstName, String lastName) throws DAOException;
}
