package com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils;

import com.dropbox.core.DbxRequestConfig;

import standin.dropbox.LocalDropboxServer;

/**
 * The request configuration shared by sign-in and the Dropbox client. The SDK's own requestor is
 * used, unless the system property dropbox.standin.folder names the folder of the local stand-in
 * for Dropbox's servers.
 */
public class DbxRequestConfigFactory {

    private static final String CLIENT_IDENTIFIER = "TempStatistics/2.0";

    public static DbxRequestConfig getRequestConfig() {
        DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder(CLIENT_IDENTIFIER);
        LocalDropboxServer standIn = LocalDropboxServer.fromSystemProperty();
        if (standIn != null) {
            builder.withHttpRequestor(standIn);
        }
        return builder.build();
    }
}
