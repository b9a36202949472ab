/*
 * Subtype of LCMContextRetryException with no fields of its own. The parent's single-String
 * constructor sets the message, but this one's String constructor sets only the public errorCode
 * field and leaves the message null.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class ContextLockAcquisitionException extends LCMContextRetryException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(ContextLockAcquisitionException.class);

    public ContextLockAcquisitionException() {

    }

    public ContextLockAcquisitionException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public ContextLockAcquisitionException(Throwable cause) {
        super(cause);

    }

    public ContextLockAcquisitionException(String message, Throwable cause) {
        super(message, cause);

    }

}
