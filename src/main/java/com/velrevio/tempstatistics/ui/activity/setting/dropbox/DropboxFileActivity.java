/*
 * Lists one Dropbox folder and lets the user pick a backup file to restore. The folder path
 * arrives as an intent extra. A ListFolderTask fetches the entries, which are reversed, given to
 * FilesAdapter and counted for names ending in "zip" to set the heading. Tapping a folder opens
 * another instance of this screen for that path. Tapping a file stores it and shows a confirm
 * dialog, whose right button puts the file in Constants and returns result code 1001. A loading
 * dialog is shown during setup and dismissed when the task succeeds or fails.
 */
package com.velrevio.tempstatistics.ui.activity.setting.dropbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.adapter.FilesAdapter;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.DropboxClientFactory;
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.ListFolderTask;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.customview.DialogUtils;

import java.util.Collections;
import java.util.List;

public final class DropboxFileActivity extends TempStatisticsBaseActivity {

    /**
     * The same key is written by getIntent(Context, String) and read in initData, so a folder
     * opened from this screen receives its path under this name.
     */
    private final String EXTRA_PATH = "DropboxFileActivity_Path";
    private String mPath;
    public FilesAdapter.Callback mCallback;
    private FilesAdapter mFilesAdapter;
    /**
     * Null until a file row is tapped; the confirm button reads it and shows a toast instead when
     * it is still null.
     */
    private FileMetadata mSelectedFile;
    public AlertDialog progressDialog;

    @Override
    public int initLayout() {
        return R.layout.activity_dropboxfile;
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        initCustomDialog();
        initRecyclerView();
    }
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_PATH);
        // A missing extra becomes the empty string rather than null.
        mPath = path != null ? path : "";
    }
    @Override
    public void finish() {
        // The confirm dialog is dismissed on every way out, whether the back button or the confirm
        // button, so it is not left showing after the screen closes.
        getCustomDialog().disMiss();
        super.finish();
    }

    @Override
    public void initCustomDialog() {
        setCustomDialog(new DialogUtils().getCustomDialog(this));
        getCustomDialog().getContentTv().setText(getString(R.string.Thelocaldatawillbeerasedandreplacedbytheselectedbackupdata));
        // The left button only closes the dialog and keeps the current selection.
        getCustomDialog().getLeftTv().setOnClickListener(v -> getCustomDialog().disMiss());
        getCustomDialog().getRightTv().setOnClickListener(v -> {
                    if (getMSelectedFile() != null) {
                        // The chosen file travels through the static Constants holder, not through
                        // the intent; the intent carries only 1001 as the "down" extra and as the
                        // result code.
                        Constants.setFileMetadata(getMSelectedFile());
                        Intent intent = new Intent(getBaseContext(), DropboxActivity.class);
                        intent.putExtra("down", 1001);
                        setResult(1001, intent);
                        finish();
                    } else {
                        setToast("No file selected to download.");
                    }
                }
        );

        progressDialog = new DialogUtils().getLoadDialog(this);
        // The loading dialog is shown here because initView calls this method before
        // initRecyclerView starts the list task, so it is already visible while the task runs.
        SystemUtil.showDialog(this, progressDialog, new int[]{Gravity.CENTER}, 0.7f, 0.25f, 0f, 0f);
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.titleright_iv)).setVisibility(View.GONE);
        ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setText(getString(R.string.HistoryFiles));
        ((TextView) findViewById(R.id.titleleft_tv)).setText(getString(R.string.Back));
        ((TextView) findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.titleleft_iv)).setImageDrawable(getResources().getDrawable(R.drawable.btn_arrow_left2x));
        ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setTextColor(Color.WHITE);
        ((LinearLayout) findViewById(R.id.titleleft_llayout)).setOnClickListener(v -> finish());
    }

    private void initRecyclerView() {
        mCallback = new FilesAdapter.Callback() {
            @Override
            public void onFolderClicked(FolderMetadata folder) {
                // This is the two-argument getIntent below, not the activity's own; each folder
                // tap stacks a new screen for the folder's lower-case path.
                startActivity(getIntent(DropboxFileActivity.this, folder.getPathLower()));
            }

            @Override
            public void onFileClicked(FileMetadata file) {
                // The file is stored before the dialog appears, so the confirm button always acts
                // on the row tapped last.
                setMSelectedFile(file);
                SystemUtil.showDialog(DropboxFileActivity.this, getCustomDialog().getDialog(), new int[]{Gravity.CENTER}, 0.7f, 0.25f, 0f, 0f);
            }
        };
        mFilesAdapter = new FilesAdapter(mCallback, getBaseContext());
        RecyclerView rv_dropfile = (RecyclerView) findViewById(R.id.rv_dropfile);
        rv_dropfile.setLayoutManager(new LinearLayoutManager(this));
        rv_dropfile.setAdapter(mFilesAdapter);
        // A separate callback for the list task, apart from the adapter callback field.
        ListFolderTask.Callback listCallback = new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {
                // The loading dialog is dismissed on success here and on failure in onError, so
                // either outcome closes it.
                getProgressDialog().dismiss();
                List<Metadata> entries = result.getEntries();
                // The list returned by the result is reversed in place before the adapter gets it,
                // so rows appear in the opposite order from the task's result.
                Collections.reverse(entries);
                FilesAdapter filesAdapter = getMFilesAdapter();
                filesAdapter.setFiles(entries);
                int size = entries.size();
                int zipCount = 0;  //zip文件的个数

                // Counts the entries whose names end in "zip" to decide which heading to show; any
                // folder entries in the list are counted the same way as files.
                for (int index = 0; index < size; index++) {
                    String name = entries.get(index).getName();
                    // The type is everything after the last dot: "data.zip" and "data.v2.zip"
                    // both give "zip". A name with no dot yields the whole name
                    // (lastIndexOf -1 + 1 = 0). "DATA.ZIP" does not match.
                    String type = name.substring(name.lastIndexOf(".") + 1);
                    if (type.equals("zip")) {
                        zipCount += 1;
                    }
                }
                // An empty folder also gives zipCount 0 and so shows the no-backup text. For
                // example, entries named "a.zip", "b.txt" and "c.zip" give 2, and the choose-data
                // text is shown.
                if (zipCount == 0) {
                    ((TextView) findViewById(R.id.tv_choose)).setText(getString(R.string.Thereisnobackupdata));
                } else {
                    ((TextView) findViewById(R.id.tv_choose)).setText(getString(R.string.Choosethedatatorestore));

                }
            }

            @Override
            public void onError(Exception e) {
                getProgressDialog().dismiss();
                // The exception's own text is appended directly after the message, with no
                // separator.
                showErrorDialog("Failed to list folder." + e);
            }
        };
        (new ListFolderTask(DropboxClientFactory.getClient(), listCallback)).execute(mPath);
    }

    public final String getEXTRA_PATH() {
        return EXTRA_PATH;
    }

    /**
     * Builds the intent that opens this screen on another folder. The path is stored under
     * EXTRA_PATH, and initData reads it back from there.
     */
    public final Intent getIntent(Context context, String path) {
        Intent intent = new Intent(context, DropboxFileActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        return intent;
    }

    public final FilesAdapter.Callback getMCallback() {
        return mCallback;
    }

    public final FilesAdapter getMFilesAdapter() {
        return mFilesAdapter;
    }

    public final String getMPath() {
        return mPath;
    }

    public final FileMetadata getMSelectedFile() {
        return mSelectedFile;
    }

    public final AlertDialog getProgressDialog() {
        return progressDialog;
    }

    public final void setMCallback(FilesAdapter.Callback mCallback) {
        this.mCallback = mCallback;
    }

    public final void setMFilesAdapter(FilesAdapter mFilesAdapter) {
        this.mFilesAdapter = mFilesAdapter;
    }

    public final void setMPath(String mPath) {
        this.mPath = mPath;
    }

    public final void setMSelectedFile(FileMetadata mSelectedFile) {
        this.mSelectedFile = mSelectedFile;
    }

    public final void setProgressDialog(AlertDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
}
