/*
 * One lazily created instance offers two independent steps. compressBitmp decodes a file at a
 * power-of-two sample size chosen from the screen width. rotateJpg turns a bitmap by its file's
 * EXIF orientation tag. BitmapFactory ignores that tag, so an upright image needs both steps.
 */
package com.velrevio.tempstatistics.utils.fileutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/** Loads stored photos scaled down to the screen and turned upright. */
public class ImageUtils {

    private static ImageUtils instance;

    /**
     * Synchronized so two threads asking first still share one instance.
     */
    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /** Decodes dir/fileName, sampled down so that its width is at most the screen width; null if absent. */
    public Bitmap compressBitmp(Context context, String dir, String fileName) {
        String path = dir + File.separator + fileName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth without allocating pixels; on a missing or
        // unreadable file outWidth is -1, so the loop below keeps sample 1 and the final decode
        // returns null.
        BitmapFactory.decodeFile(path, options);
        // The floor of 1 matters: with a width of 0, a zero-width image would satisfy the loop
        // test forever.
        int maxWidth = Math.max(1, DensityUtil.getDisplayMetricsWidth(context));
        int sample = 1;
        // Only the width counts. Width 4000 on a 1080 screen: 2000 ≥ 1080 gives sample 2; 1000 <
        // 1080 stops, so the decoded width is 2000.
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        // Must be cleared, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Rotates the bitmap as the EXIF orientation of the file at path says. */
    public Bitmap rotateJpg(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves the bitmap as decoded.
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 and 270 degrees the result has width and height swapped; filtering smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
