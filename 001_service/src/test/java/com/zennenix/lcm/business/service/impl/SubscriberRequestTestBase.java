package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * What the tests of the subscriber requests read back: the error code of a refused
 * request, its LCM_WS_HISTORY row, and rows another session holds.
 */
public abstract class SubscriberRequestTestBase extends LcmContextTestBase {

    protected interface Request {
        void run() throws Exception;
    }

    /** The error code the request is refused with. */
    protected static String refusalCode(Request request) throws Exception {
        try {
            request.run();
        } catch (FunctionalException e) {
            return e.errorCode;
        } catch (LCMContextRetryException e) {
            return e.errorCode;
        } catch (TechnicalException e) {
            return e.errorCode;
        }
        throw new AssertionError("the request was not refused");
    }

    /** "PROCESS_RESULT DESCRIPTION" of the WS history row with this id. */
    protected String wsHistory(Object id) {
        return jdbc.queryForObject("select PROCESS_RESULT || ' ' || DESCRIPTION from LCM_WS_HISTORY where ID = ?", String.class, id);
    }

    /** "PROCESS_RESULT DESCRIPTION" of the last WS history row of the msisdn. */
    protected String lastWsHistory(String msisdn) {
        return wsHistory(jdbc.queryForObject("select max(ID) from LCM_WS_HISTORY where MSISDN = ?", Long.class, msisdn));
    }

    /** A session that holds the rows of the msisdn in both context tables until it is rolled back. */
    protected Connection holdRows(String msisdn) throws Exception {
        Connection other = jdbc.getDataSource().getConnection();
        other.setAutoCommit(false);
        for (String table : new String[] { "LCM_CONTEXT", "LCM_POST_PAID_CONTEXT" }) {
            PreparedStatement update = other.prepareStatement("update " + table + " set VERSION = VERSION where MSISDN = ?");
            update.setString(1, msisdn);
            update.executeUpdate();
        }
        return other;
    }
}
