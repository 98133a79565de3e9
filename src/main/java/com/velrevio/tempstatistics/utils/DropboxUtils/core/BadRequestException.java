/*
 * Protocol exception for a rejected request. It keeps only the request id and message, passing
 * both to ProtocolException.
 */
package com.velrevio.tempstatistics.utils.DropboxUtils.core;

import com.dropbox.core.ProtocolException;

public class BadRequestException extends ProtocolException
{
    private static final long serialVersionUID = 0L;

    public BadRequestException(String requestId, String message) {
        super(requestId, message);
    }
}
