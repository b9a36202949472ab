/*
 * TechnicalException subtype for the DAO layer. Its constructors pass message and cause straight
 * up, and none sets errorCode, so errorCode stays null.
 */
package com.zennenix.lcm.common.exception;

/**
 * Technical exception raised by the DAO layer.
 */
public class DAOException extends TechnicalException {

    private static final long serialVersionUID = 1L;

    public DAOException() {

    }

    public DAOException(String message) {
        super(message);
    }

    public DAOException(Throwable rootExp) {
        super(rootExp);
    }

    public DAOException(String message, Throwable rootExp) {
        super(message, rootExp);
    }

}
