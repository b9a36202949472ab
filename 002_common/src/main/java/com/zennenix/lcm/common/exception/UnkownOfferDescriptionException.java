/*
 * A FunctionalException subclass without added behaviour. Given one String, it sets the inherited
 * errorCode and leaves the rest to the parent's no-argument constructor; the cause and
 * message-with-cause forms delegate directly.
 */
package com.zennenix.lcm.common.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class UnkownOfferDescriptionException extends FunctionalException {

    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactoryImpl.getLog(UnkownOfferDescriptionException.class);

    public UnkownOfferDescriptionException() {
    }

    public UnkownOfferDescriptionException(String errorCode) {
        super();
        this.errorCode = errorCode;

    }

    public UnkownOfferDescriptionException(Throwable cause) {
        super(cause);

    }

    public UnkownOfferDescriptionException(String message, Throwable cause) {
        super(message, cause);

    }

}
