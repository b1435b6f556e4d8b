/*
 * Unchecked exception that carries an ad error code and message in its own public fields.
 */
package com.anythink.core.common;

import ad.model.AdError2;

public final class StateException extends IllegalStateException {
    public AdError2 code;
    public String message;

    public StateException(AdError2 err, String message) {
        // No message goes to the superclass, so getMessage() returns null; read the message field
        // instead.
        super();
        this.code = err;
        this.message = message;
    }
}
