/*
 * Wraps a failed database operation with a short operation name and the underlying cause.
 */
package com.tencent.tmf.statistics.impl.storage.db.orm.exception;

/** A failed database operation. */
public class DbException extends Exception {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
