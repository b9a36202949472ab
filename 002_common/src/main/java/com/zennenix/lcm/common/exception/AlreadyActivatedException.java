/*
 * Subclass of FunctionalException that adds no state. Its single-String constructor stores the
 * argument in the inherited errorCode field rather than passing it on as a message; the other
 * constructors forward to the matching superclass constructor.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class AlreadyActivatedException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(AlreadyActivatedException.class);

    public AlreadyActivatedException() {

    }

    public AlreadyActivatedException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public AlreadyActivatedException(Throwable cause) {
        super(cause);

    }

    public AlreadyActivatedException(String message, Throwable cause) {
        super(message, cause);

    }

}
