/*
 * Unchecked exception type carrying an optional message and cause; extending RuntimeException
 * means it needs no throws clause, and each constructor passes its arguments straight to the
 * superclass.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileTimeOutException extends RuntimeException implements Serializable{
    private static final long serialVersionUID = -7023811691952519232L;

    public MobileTimeOutException() {
    }

    public MobileTimeOutException(String message, Throwable cause) {
        super(message, cause);
    }

    public MobileTimeOutException(String message) {
        super(message);
    }

    public MobileTimeOutException(Throwable cause) {
        super(cause);
    }
}
