/*
 * Static helpers with no shared state; each reads what it needs from the Context, Activity, view
 * or paint passed in. They cover locale switching, sizing and placing dialogs by screen fractions,
 * keyboard and window checks, package and build info, a purchase check against two
 * SharedPreferences entries per product, and queries of system services. Both showDialog variants
 * call show before they touch the window, so the size and position are applied to the window just
 * shown.
 */
package com.velrevio.tempstatistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.utils.fileutil.Md5Utils;

import java.util.Locale;

/** Device, window and purchase-state helpers shared by the screens. */
public class SystemUtil {

    /** Applies the language to the context's resources: 0 follows the system language. */
    public static void setLanguage(Context context, int type) {
        // Any type other than 0 selects English, so 1 and 2 both give Locale.ENGLISH.
        Locale locale = type == 0 ? getSystemLanguageLocale() : Locale.ENGLISH;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes this context's Resources only, so text that views already
        // show stays as it was until it is set again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Shows the dialog at the given gravity; width and height are fractions of the screen (0 keeps
     * the dialog's own size), x and y fractions of the screen as offsets.
     */
    public static void showDialog(Context context, AlertDialog dialog, int[] gravity, float width, float height, float x, float y) {
        // show comes first so the attributes below change the window the dialog is shown in. If
        // getWindow gives null, the dialog is still shown at its default size and place.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // The gravity flags are OR-ed together, so {Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL}
        // centres the dialog at the bottom. An empty array leaves gravity 0.
        int g = 0;
        for (int i : gravity) {
            g |= i;
        }
        params.gravity = g;
        if (width > 0) {
            params.width = (int) (dm.widthPixels * width);
        }
        if (height > 0) {
            params.height = (int) (dm.heightPixels * height);
        }
        // The offsets are set even when they are 0. On a 1080 x 1920 screen, x = 0.1 and y = 0.05
        // give 108 and 96 pixels.
        params.x = (int) (dm.widthPixels * x);
        params.y = (int) (dm.heightPixels * y);
        window.setAttributes(params);
    }

    /** Shows the dialog widthRatio of the screen wide at gravity, y pixels from that edge. */
    public static void showDialog(AlertDialog dialog, Activity activity, double widthRatio, int y, int gravity) {
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is derived; the height stays as the dialog sets it. For example, a
        // widthRatio of 0.8 on a 1080-pixel screen gives 864.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
        params.y = y;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    /** True while the soft keyboard covers part of the window. */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The part hidden below the visible frame counts as the keyboard only when it is more than
        // a quarter of the window, so a short bottom bar does not count. For example, a height of
        // 2000 with a visible bottom of 1200 leaves a gap of 800, which is more than 500, so the
        // result is true.
        return screenHeight - rect.bottom > screenHeight / 4;
    }

    public static void showEdittextKeyboard(EditText editText, Context context) {
        // The field is made focusable first so that requestFocus can take effect. SHOW_IMPLICIT
        // marks the request as not coming directly from the user.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shared by the two version getters; a missing package gives null, which they turn into 0 and
     * an empty string.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static Locale getSystemLanguageLocale() {
        return Locale.getDefault();
    }

    public static Locale getSystemLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        // Before API 24 there is no locale list, so the single deprecated locale field is read
        // instead.
        return configuration.locale;
    }

    /** The activity's window drawn into a bitmap. */
    public static Bitmap getBitMap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Each size is kept at 1 or more because createBitmap rejects a zero width or height, so a
        // call before layout still returns a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * True when the product sku is bought on this device: its stored token's key, a double MD5 of
     * package name, Build.SERIAL, Build.DEVICE and token, matches the stored key (as AdUtils checks).
     */
    public static boolean getADFlag(String sku, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing token reads as the empty default and counts as not bought, and no hash is then
        // computed.
        String token = preferences.getString(sku + "Token", "");
        if (token == null || token.isEmpty()) {
            return false;
        }
        // The key is derived again on each call from the package and device values plus the token,
        // and is then compared with the stored value as a plain string.
        String key = Md5Utils.md5Password(Md5Utils.md5Password(context.getPackageName() + Build.SERIAL + Build.DEVICE + token));
        return key.equals(preferences.getString(sku + "Adkey", "nokey"));
    }

    /** Width and height in pixels of text drawn with paint. */
    public static int[] getDrawTextWH(Paint paint, String text) {
        Rect rect = new Rect();
        // getTextBounds measures the tight bounds of the glyphs, so the height depends on the
        // characters: "ace" is shorter than "Ag".
        paint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and is read as unavailable; a network that exists but is
        // not connected also gives false.
        return info != null && info.isConnected();
    }

    public static boolean isHaveNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** True when the ringer is silent or on vibrate, so no sound should play. */
    public static boolean getAudioState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // If there is no AudioManager the result is false, so sound is taken as allowed.
        return audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Index of the item that takes most of the list's visible space; orientation is
     * RecyclerView.VERTICAL or RecyclerView.HORIZONTAL.
     */
    public static int getCurrentViewIndex(RecyclerView recyclerView, int orientation) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are handled; any
        // other manager gives 0.
        if (!(manager instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // best starts at the first visible position, or at 0 when there is none, because
        // findFirstVisibleItemPosition then gives NO_POSITION (-1).
        int best = Math.max(first, 0);
        int bestSize = -1;
        Rect rect = new Rect();
        // The i >= 0 test ends the loop at once when first is -1.
        for (int i = first; i <= last && i >= 0; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child == null || !child.getLocalVisibleRect(rect)) {
                continue;
            }
            // The visible size along the scroll direction decides. For example, vertical rows
            // showing 120, 400 and 300 pixels pick the middle one, and since the test is strict, a
            // tie keeps the earlier item.
            int size = orientation == RecyclerView.VERTICAL ? rect.height() : rect.width();
            if (size > bestSize) {
                bestSize = size;
                best = i;
            }
        }
        return best;
    }
}
