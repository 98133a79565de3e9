package com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a Dropbox folder ("" is the root) in the background, following the cursor until every
 * entry is read, and hands the result to the callback on the main thread.
 */
public class ListFolderTask extends AsyncTask<String, Void, ListFolderResult> {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback {
        void onDataLoaded(ListFolderResult result);

        void onError(Exception e);
    }

    public ListFolderTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected ListFolderResult doInBackground(String... params) {
        try {
            ListFolderResult result = mDbxClient.files().listFolder(params[0]);
            if (!result.getHasMore()) {
                return result;
            }
            List<Metadata> entries = new ArrayList<>(result.getEntries());
            while (result.getHasMore()) {
                result = mDbxClient.files().listFolderContinue(result.getCursor());
                entries.addAll(result.getEntries());
            }
            return new ListFolderResult(entries, result.getCursor(), false);
        } catch (DbxException e) {
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(ListFolderResult result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onDataLoaded(result);
        }
    }
}
