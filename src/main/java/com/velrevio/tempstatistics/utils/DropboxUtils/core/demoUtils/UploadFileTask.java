package com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads the local file params[0] (an absolute path) to the Dropbox path params[1] in the
 * background. An existing file of that name is kept: the new one is renamed ("name (1).zip"), so
 * earlier backups stay in the history. The callback runs on the main thread.
 */
public class UploadFileTask extends AsyncTask<String, Void, FileMetadata> {

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * This is written only in doInBackground and read in onPostExecute, which runs after it on the
     * main thread.
     */
    private Exception mException;

    public interface Callback {
        void onUploadComplete(FileMetadata result);

        void onError(Exception e);
    }

    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        // params needs at least two entries. A missing local file is thrown as an IOException and
        // reaches onError.
        File localFile = new File(params[0]);
        try (InputStream inputStream = new FileInputStream(localFile)) {
            return mDbxClient.files().uploadBuilder(params[1])
                    .withMode(WriteMode.ADD)
                    .withAutorename(true)
                    .uploadAndFinish(inputStream);
        } catch (DbxException | IOException e) {
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            // onError can get null here, when nothing was thrown but no metadata came back.
            // Callbacks must accept a null exception.
            mCallback.onError(null);
        } else {
            mCallback.onUploadComplete(result);
        }
    }
}
