/*
 * Protocol exception for an unusable response, built from a request id and message, optionally
 * with the underlying cause; BadResponseCodeException extends it.
 */
package com.velrevio.tempstatistics.utils.DropboxUtils.core;

import com.dropbox.core.ProtocolException;

public class BadResponseException extends ProtocolException
{
    private static final long serialVersionUID = 0L;

    public BadResponseException(String requestId, String message) {
        super(requestId, message);
    }

    public BadResponseException(String requestId, String message, Throwable cause) {
        super(requestId, message, cause);
    }
}
