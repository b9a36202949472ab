/*
 * Checked exception for technical failures. It can carry a public errorCode, which callers read
 * directly from the field.
 */
package com.zennenix.lcm.common.exception;

/**
 * Checked exception for technical failures (database, files, remote calls).
 */
public class TechnicalException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Only the (code, message) constructor sets it; every other constructor leaves it null.
     */
    public String errorCode;

    public TechnicalException() {

    }

    public TechnicalException(String message) {
        super(message);
    }

    public TechnicalException(Throwable rootExp) {
        super(rootExp);
    }

    public TechnicalException(String message, Throwable rootExp) {
        super(message, rootExp);
    }

    public TechnicalException(String code, String message) {
        super(message);
        this.errorCode = code;
    }

}
