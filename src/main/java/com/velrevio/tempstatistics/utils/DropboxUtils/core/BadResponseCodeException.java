/*
 * BadResponseException that also records the HTTP status code of the failed response. Both
 * constructors set the code, and one also keeps the underlying cause.
 */
package com.velrevio.tempstatistics.utils.DropboxUtils.core;

public class BadResponseCodeException extends BadResponseException
{
    private static final long serialVersionUID = 0L;
    /**
     * Final and assigned in each constructor, so getStatusCode returns exactly the code given at
     * construction.
     */
    private final int statusCode;

    public BadResponseCodeException(String requestId, String message, int statusCode) {
        super(requestId, message);
        this.statusCode=statusCode;
    }
    
    public int getStatusCode() {
        return statusCode;
    }

    public BadResponseCodeException(String requestId, String message, int statusCode, Throwable cause) {
        super(requestId, message, cause);
        this.statusCode=statusCode;
    }
}
