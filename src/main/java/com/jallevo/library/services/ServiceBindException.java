package com.jallevo.library.services;

/**
 * Exception thrown on a failed attempt to bind to a service.
 * @see BlockingServiceBinder#bindToService()
 * @see BlockingServiceBinder#bindToService(long, java.util.concurrent.TimeUnit)
 */
public class ServiceBindException extends Exception {

    /**
     * Used to wrap the InterruptedException when a waiting bind is interrupted.
     */
    public ServiceBindException(Throwable throwable) {
        super(throwable);
    }

    public ServiceBindException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ServiceBindException(String detailMessage) {
        super(detailMessage);
    }
}
