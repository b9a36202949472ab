/*
 * FunctionalException subtype whose String constructor fills only errorCode. No serialVersionUID
 * is declared, so the serialization runtime computes one from the class.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class ContextNotExistException extends FunctionalException {

    private static final Log LOG = LogFactoryImpl.getLog(ContextNotExistException.class);

    public ContextNotExistException() {
    }

    public ContextNotExistException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    /**
     * Passes both strings to the parent, then assigns errorCode again so it holds the code
     * whatever the parent does with it.
     */
    public ContextNotExistException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
        this.errorCode = errorCode;
    }

    public ContextNotExistException(Throwable cause) {
        super(cause);

    }

    public ContextNotExistException(String message, Throwable cause) {
        super(message, cause);

    }

}
