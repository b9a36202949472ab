/*
 * Checked exception published as a JAX-WS fault named lcmContextRetryException. Only the (code,
 * message) constructor fills the public errorCode field, which subclasses also assign directly.
 */
package com.zennenix.lcm.common.exception;

import javax.xml.ws.WebFault;

@WebFault(name = "lcmContextRetryException")
public class LCMContextRetryException extends Exception {



    private static final long serialVersionUID = 1L;
    public String errorCode;

    public LCMContextRetryException() {

    }

    /**
     * Here a single String becomes the message, whereas the subclasses' single-String constructors
     * read it as an error code.
     */
    public LCMContextRetryException(String message) {
        super(message);
    }

    public LCMContextRetryException(Throwable rootExp) {
        super(rootExp);

    }

    public LCMContextRetryException(String message, Throwable rootExp) {
        super(message, rootExp);
    }

    public LCMContextRetryException(String code, String message) {
        super(message);
        this.errorCode = code;

    }

}
