/*
 * FunctionalException subclass with constructors only. Its String constructor assigns errorCode
 * directly instead of delegating, and the Throwable-based constructors delegate to the parent
 * unchanged.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class UserNameNotExistException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(UserNameNotExistException.class);

    public UserNameNotExistException() {

    }

    public UserNameNotExistException(String errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public UserNameNotExistException(Throwable cause) {
        super(cause);
    }

    public UserNameNotExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
