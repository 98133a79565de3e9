package com.velrevio.tempstatistics.utils.fileutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.constant.Constants;

import java.io.File;

/** Intents that leave the app: the store page, sharing, mail. */
public class SmsUtils {

    /** Opens the app's page in the store app, or in the browser when no store app is there. */
    public static void launchAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    /** Shares a link to the app's store page through the system chooser. */
    public static void sendShareApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.appname));
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + packageName);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.appname));
        // NEW_TASK is needed because the context may not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Opens a mail app on a new mail to Constants.EMAIL_ADDRESS holding the subject and the box's text. */
    public static void sendNoAttachmentsEmail(Activity activity, String subject, EditText body) {
        // SENDTO with a mailto URI offers only mail apps. EXTRA_EMAIL repeats the address for apps
        // that read it instead of the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.EMAIL_ADDRESS));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.EMAIL_ADDRESS});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body.getText().toString());
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Mails a file of the app's files/ folder as an attachment through the system chooser: the
     * mail app reads it through the FileProvider's content URI.
     */
    public static void sendAttachmentEmail(Context context, String absolutePath, String subject) {
        File file = new File(absolutePath);
        // The file must lie under a path that the FileProvider covers, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        String name = file.getName();
        // The type comes from the extension; any other name is sent as CSV.
        if (name.endsWith(".pdf")) {
            intent.setType("application/pdf");
        } else if (name.endsWith(".html")) {
            intent.setType("text/html");
        } else {
            intent.setType("text/csv");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, subject);
        // The grant is set on the chooser too, so the app picked from it can read the URI.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}
