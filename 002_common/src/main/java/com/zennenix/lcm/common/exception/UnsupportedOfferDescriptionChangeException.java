/*
 * Adds only constructors to FunctionalException. The one-String form sets errorCode rather than a
 * message. The other forms pass a cause, or a message and a cause, to the matching parent
 * constructor, and the no-argument form calls the parent's constructor implicitly.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class UnsupportedOfferDescriptionChangeException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(UnsupportedOfferDescriptionChangeException.class);

    public UnsupportedOfferDescriptionChangeException() {

    }

    public UnsupportedOfferDescriptionChangeException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public UnsupportedOfferDescriptionChangeException(Throwable cause) {
        super(cause);

    }

    public UnsupportedOfferDescriptionChangeException(String message, Throwable cause) {
        super(message, cause);

    }

}
