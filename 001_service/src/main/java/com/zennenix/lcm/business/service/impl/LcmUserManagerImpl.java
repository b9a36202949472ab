/*
 * Serves admin users and their profiles by passing calls to two injected DAOs: reads return
 * findAll results, writes go through persist or merge, and name lookups build a JPQL string that
 * is handed to findByCriteria. Every value put into such a string first goes through escapeQuotes.
 * The class-level @Transactional covers every public method, and several methods override it with
 * readOnly set to false.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.business.service.LcmUserManager;
import com.zennenix.lcm.common.dao.LcmUsersAdminDAO;
import com.zennenix.lcm.common.dao.LcmUsersProfilDAO;
import com.zennenix.lcm.common.entities.LcmUsersAdminEntity;
import com.zennenix.lcm.common.entities.LcmUsersProfilEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service(value = "LcmUserManager")
public class LcmUserManagerImpl implements LcmUserManager {

    @Autowired
    LcmUsersAdminDAO lcmUsersAdminDAO;

    @Autowired
    LcmUsersProfilDAO lcmUsersProfilDAO;

    @Override
    @Transactional(readOnly = false)
    public List<LcmUsersAdminEntity> getListUsers() throws DAOException {
        return lcmUsersAdminDAO.findAll();
    }

    @Override
    @Transactional(readOnly = false)
    public List<LcmUsersProfilEntity> getListProfils() throws DAOException {
        return lcmUsersProfilDAO.findAll();
    }

    @Override
    public LcmUsersProfilEntity getProfilByName(String profil) throws DAOException {
        // The profile name ends up inside a quoted JPQL literal, so a name such as O'Neil becomes
        // O''Neil and its quote does not close the literal early.
        String criteria = "Select e from LcmUsersProfilEntity e where e.profil = '" + escapeQuotes(profil) + "'";
        List<LcmUsersProfilEntity> list = lcmUsersProfilDAO.findByCriteria(criteria);
        // Only the first match is returned, and when nothing matches the result is null rather
        // than an exception.
        LcmUsersProfilEntity profilEntity = list.isEmpty() ? null : list.get(0);
        System.out.print(profilEntity);
        return profilEntity;
    }

    @Override
    @Transactional(readOnly = false)
    public void addUser(LcmUsersAdminEntity user) throws DAOException {
        lcmUsersAdminDAO.persist(user);
    }

    @Override
    public Long getLastIdUser() throws DAOException {
        return lcmUsersAdminDAO.getLastIdUser();
    }

    @Override
    @Transactional(readOnly = false)
    public void editUser(LcmUsersAdminEntity lcmUser) throws DAOException {
        lcmUsersAdminDAO.merge(lcmUser);
    }

    @Override
    public List<LcmUsersAdminEntity> getUserByFirstnameAndLastname(String firstname, String lastname) throws DAOException {
        // The "WHERE 1=1" base lets each optional condition be appended with a leading "and" no
        // matter which one comes first.
        StringBuilder request = new StringBuilder("SELECT e from LcmUsersAdminEntity e WHERE 1=1 ");
        Boolean thereIsCondition = false;

        // A null or empty name adds no filter; for example, firstname "Ann" with lastname null
        // gives "... WHERE 1=1 and e.firstname='Ann'".
        if (firstname != null && !firstname.isEmpty()) {
            request.append("and e.firstname=").append("'").append(escapeQuotes(firstname)).append("'");
            thereIsCondition = true;
        }
        if (lastname != null && !lastname.isEmpty()) {
            request.append("and e.lastname=").append("'").append(escapeQuotes(lastname)).append("'");
            thereIsCondition = true;
        }

        // When neither name is given, the method returns every admin user instead of running the
        // bare 1=1 query.
        if (thereIsCondition) {
            return lcmUsersAdminDAO.findByCriteria(request.toString());
        } else {
            return lcmUsersAdminDAO.findAll();
        }
    }

    // Doubles single quotes so the value stays inside its JPQL string literal
    private static String escapeQuotes(String value) {
        // A null input comes back as null, so callers that test for null first still get a value
        // they can check.
        return value == null ? null : value.replace("'", "''");
    }
}
