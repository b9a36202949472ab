/*
 * A FunctionalException subclass with no added fields. Passing a single String sets errorCode
 * after a no-argument super call; the cause and message-with-cause forms simply forward to the
 * parent constructors.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class AlreadyDisactivatedException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(AlreadyDisactivatedException.class);

    public AlreadyDisactivatedException() {

    }

    public AlreadyDisactivatedException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public AlreadyDisactivatedException(Throwable cause) {
        super(cause);

    }

    public AlreadyDisactivatedException(String message, Throwable cause) {
        super(message, cause);

    }

}
