/*
 * A checked exception for database failures, built either from a message or by wrapping another
 * exception.
 */
package com.miveren.qixin.storage.db;

public class RFDBException extends Exception {
    private static final long serialVersionUID = 3506378907343327176L;

    public RFDBException(String msg) {
        super(msg);
    }
    
    public RFDBException(Exception e) {
        super(e);
    }
}
