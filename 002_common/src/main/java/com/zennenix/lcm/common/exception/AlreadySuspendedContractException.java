/*
 * Extends FunctionalException without new state. The String constructor treats its argument as an
 * error code and assigns the inherited errorCode field, while the Throwable and message-plus-cause
 * constructors delegate unchanged to the parent.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class AlreadySuspendedContractException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(AlreadySuspendedContractException.class);

    public AlreadySuspendedContractException() {

    }

    public AlreadySuspendedContractException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public AlreadySuspendedContractException(Throwable cause) {
        super(cause);

    }

    public AlreadySuspendedContractException(String message, Throwable cause) {
        super(message, cause);

    }

}
