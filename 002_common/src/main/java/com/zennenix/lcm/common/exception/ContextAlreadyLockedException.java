/*
 * A subtype of LCMContextRetryException. Its String constructor calls the parent's no-argument
 * constructor and then sets errorCode, so the exception message stays null and only errorCode
 * carries the string.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class ContextAlreadyLockedException extends LCMContextRetryException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(ContextAlreadyLockedException.class);

    public ContextAlreadyLockedException() {

    }

    public ContextAlreadyLockedException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public ContextAlreadyLockedException(Throwable cause) {
        super(cause);

    }

    public ContextAlreadyLockedException(String message, Throwable cause) {
        super(message, cause);

    }

}
