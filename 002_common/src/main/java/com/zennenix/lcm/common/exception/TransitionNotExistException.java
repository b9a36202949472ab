/*
 * Extends FunctionalException and adds only constructors. A lone String becomes errorCode after a
 * no-argument super call, while a cause, or a message with a cause, goes to the parent unchanged.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class TransitionNotExistException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(TransitionNotExistException.class);

    public TransitionNotExistException() {
    }

    public TransitionNotExistException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public TransitionNotExistException(Throwable cause) {
        super(cause);

    }

    public TransitionNotExistException(String message, Throwable cause) {
        super(message, cause);

    }

}
