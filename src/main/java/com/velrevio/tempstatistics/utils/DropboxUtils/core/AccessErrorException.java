/*
 * Checked Dropbox exception that also carries the AccessError explaining why a request was
 * refused. The constructor stores that error, and getAccessError returns it.
 */
package com.velrevio.tempstatistics.utils.DropboxUtils.core;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.auth.AccessError;

public class AccessErrorException extends DbxException
{
    private static final long serialVersionUID = 0L;
    private final AccessError accessError;

    public AccessErrorException(String requestId, String message, AccessError accessError) {
        super(requestId, message);
        this.accessError=accessError;
    }
    
    public AccessError getAccessError() {
        return accessError;
    }
}
