/*
 * Unchecked exception the REST client throws for non-success statuses and wrapped transport
 * failures.
 */
package com.zenronix.auth.framework.web.rest;

/**
 * Rest 客户端调用异常，例如 500 错误
 * 
 */
public class InvokeException extends RuntimeException {

    public InvokeException(Throwable cause) {
        super(cause);
    }

    public InvokeException(String cause) {
        super(cause);
    }
    
}
