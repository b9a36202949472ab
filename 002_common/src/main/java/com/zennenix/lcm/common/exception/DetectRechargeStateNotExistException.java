/*
 * Extends LCMContextRetryException. Its single-String constructor stores an error code, not a
 * message, which is the opposite of the parent's own single-String constructor.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class DetectRechargeStateNotExistException extends LCMContextRetryException {

    private static final Log LOG = LogFactoryImpl.getLog(DetectRechargeStateNotExistException.class);

    public DetectRechargeStateNotExistException() {
    }

    public DetectRechargeStateNotExistException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    /**
     * The parent's (code, message) constructor already sets errorCode and the message; the next
     * line writes the same value again.
     */
    public DetectRechargeStateNotExistException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
        this.errorCode = errorCode;
    }

    public DetectRechargeStateNotExistException(Throwable cause) {
        super(cause);

    }

    public DetectRechargeStateNotExistException(String message, Throwable cause) {
        super(message, cause);

    }



}
