package com.belbedor.network;

/**
 * A request to the backend that failed on the way: no connection, an error status or an
 * unreadable answer.
 */
public class NetAccessException extends RuntimeException {
    public NetAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
