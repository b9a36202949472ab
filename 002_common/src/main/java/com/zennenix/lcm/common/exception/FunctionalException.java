package com.zennenix.lcm.common.exception;

/**
 * Checked base of the business-rule exceptions. Subclasses keep their code in errorCode.
 */
public class FunctionalException extends Exception {

    private static final long serialVersionUID = 1L;
    public String errorCode;

    public FunctionalException() {

    }

    public FunctionalException(Throwable rootExp) {
        super(rootExp);
    }

    public FunctionalException(String message, Throwable rootExp) {
        super(message, rootExp);
    }

    public FunctionalException(String code, String message) {
        super(message);
        this.errorCode = code;
    }

}
