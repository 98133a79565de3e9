package com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils;

import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the Dropbox client of the signed-in account. init is called each time the stored
 * credential is read, so the client always belongs to the current credential.
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    /** A credential of the PKCE flow: the client refreshes its short-lived token itself. */
    public static void init(DbxCredential credential) {
        sDbxClient = new DbxClientV2(DbxRequestConfigFactory.getRequestConfig(), credential);
    }

    public static void init(String accessToken) {
        sDbxClient = new DbxClientV2(DbxRequestConfigFactory.getRequestConfig(), accessToken);
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }
}
