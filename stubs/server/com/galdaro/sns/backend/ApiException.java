package com.galdaro.sns.backend;

/** Thrown by a route handler: answered as {"code":code,"message":message}. */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
