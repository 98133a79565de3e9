package com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils;

import android.content.Context;
import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

import okio.Okio;

/**
 * A Picasso instance that also loads Dropbox thumbnails (dropbox://dropbox/path/of/file.jpg)
 * through the client last passed to init. It is built once; later calls only change the client.
 */
public class PicassoClient {

    private static Picasso sPicasso;
    private static DbxClientV2 sDbxClient;

    public static void init(Context context, DbxClientV2 dbxClient) {
        sDbxClient = dbxClient;
        // The null check stops a second init from building another Picasso. The application
        // context is used so that the static instance holds no activity.
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(new FileThumbnailRequestHandler())
                    .build();
        }
    }

    private static class FileThumbnailRequestHandler extends RequestHandler {

        private static final String SCHEME = "dropbox";
        private static final String HOST = "dropbox";

        @Override
        public boolean canHandleRequest(Request data) {
            return SCHEME.equals(data.uri.getScheme()) && HOST.equals(data.uri.getHost());
        }

        @Override
        public Result load(Request request, int networkPolicy) throws IOException {
            Uri uri = request.uri;
            try {
                // uri.getPath() is the Dropbox path with its leading slash, such as /a/b.jpg for
                // the example above. The thumbnail is always asked for as a 1024x768 JPEG.
                DbxDownloader<FileMetadata> downloader = sDbxClient.files().getThumbnailBuilder(uri.getPath())
                        .withFormat(ThumbnailFormat.JPEG)
                        .withSize(ThumbnailSize.W1024H768)
                        .start();
                // The downloader's stream is wrapped as an okio Source for Picasso to decode, and
                // it is reported as NETWORK because the bytes come from the Dropbox API.
                return new Result(Okio.source(downloader.getInputStream()), Picasso.LoadedFrom.NETWORK);
            } catch (DbxException e) {
                // Dropbox errors are rethrown as IOException, the only checked exception load
                // declares, so Picasso treats them as a failed load.
                throw new IOException(e);
            }
        }
    }
}
