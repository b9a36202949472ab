/*
 * FunctionalException subtype with no state of its own. The String constructor records its
 * argument as errorCode, and the cause-based constructors pass straight through to the parent.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class ServiceNotExistException extends FunctionalException {

    private static final Log LOG = LogFactoryImpl.getLog(ServiceNotExistException.class);

    public ServiceNotExistException() {
    }

    public ServiceNotExistException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public ServiceNotExistException(Throwable cause) {
        super(cause);

    }

    public ServiceNotExistException(String message, Throwable cause) {
        super(message, cause);

    }

}
