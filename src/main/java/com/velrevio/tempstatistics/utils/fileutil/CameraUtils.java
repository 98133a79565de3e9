package com.velrevio.tempstatistics.utils.fileutil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Takes a photo with the camera (request code 1) or picks one from the gallery (request code 2) and
 * stores it, scaled down and turned upright, as the JPEG file "&lt;name&gt;.p" in the given folder.
 * Every photo stored in this session stays in a list until the screen keeps one
 * (removePhotoListName) and drops the rest (deletePhotos).
 */
public class CameraUtils {
    /**
     * TAKE_PHOTO is also the permission request code, which PermissionsResult checks.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    /** The longer side of a stored photo, in pixels. */
    private static final int MAX_SIDE = 800;

    private final Activity activity;
    private final File dir;
    /** Names (without ".p") of the photos stored in this session, oldest first. */
    private final ArrayList<String> photoList = new ArrayList<>();
    /** Where the camera app writes the shot, until onResult stores it. */
    private File cameraFile;

    public interface CameraErrorListerer {
        void error();
    }

    public CameraUtils(Activity activity, File dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /** Opens the camera; without the camera permission it asks for it first (see PermissionsResult). */
    public void takePhoto() {
        // Without the permission the camera does not open here; PermissionsResult calls takePhoto
        // again once it is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
            return;
        }
        File folder = new File(activity.getCacheDir(), "camera");
        folder.mkdirs();
        // Every shot reuses one file name. Deleting the old file first means cameraFile.exists()
        // in onResult only holds when the camera app wrote a new shot.
        cameraFile = new File(folder, "shot.jpg");
        cameraFile.delete();
        // The FileProvider with this authority has to cover the cache's camera folder, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes the shot through the content URI, so it needs the write grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * Stores the photo that the camera or the gallery returned and shows it in imageView.
     * Returns true when a photo was stored and shown.
     */
    public boolean onResult(int requestCode, int resultCode, Intent data, ImageView imageView) {
        // A cancelled or failed result stores nothing and leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        InputStream in = null;
        try {
            if (requestCode == TAKE_PHOTO && cameraFile != null && cameraFile.exists()) {
                in = new FileInputStream(cameraFile);
            } else if (requestCode == CHOOSE_PHOTO && data != null && data.getData() != null) {
                in = activity.getContentResolver().openInputStream(data.getData());
            }
            if (in == null) {
                return false;
            }
            // The stream is copied to a file first because decode reads the image twice and
            // ExifInterface needs a path; a content stream can be read only once.
            File source = new File(activity.getCacheDir(), "camera/source.jpg");
            source.getParentFile().mkdirs();
            copy(in, source);
            Bitmap bitmap = decode(source.getPath());
            // The temporary copies are removed before the null check, so a photo that cannot be
            // decoded leaves no file behind.
            source.delete();
            if (requestCode == TAKE_PHOTO) {
                cameraFile.delete();
            }
            if (bitmap == null) {
                return false;
            }
            dir.mkdirs();
            // If the name is taken, "0" is appended until it is free, so "photo123" becomes
            // "photo1230".
            String name = "photo" + System.currentTimeMillis();
            while (new File(dir, name + ".p").exists()) {
                name = name + "0";
            }
            try (OutputStream out = new FileOutputStream(new File(dir, name + ".p"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            // Listed so that deletePhotos removes it unless the screen keeps it.
            photoList.add(name);
            imageView.setImageBitmap(bitmap);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The stored photo fileName (name plus ".p") of the folder, or null when it can't be read. */
    public Bitmap getBitMap(String fileName) {
        return BitmapFactory.decodeFile(new File(dir, fileName).getPath());
    }

    /** The newest photo of this session, "" if none. */
    public String getPhotoName() {
        // Names are never empty, so "" means that no photo was stored in this session.
        return photoList.isEmpty() ? "" : photoList.get(photoList.size() - 1);
    }

    /** Keeps this photo: deletePhotos no longer removes it. */
    public void removePhotoListName(String name) {
        photoList.remove(name);
    }

    /** Deletes every photo still listed for this session. */
    public void deletePhotos() {
        for (String name : photoList) {
            new File(dir, name + ".p").delete();
        }
        photoList.clear();
    }

    /**
     * Deletes the photo shown from this session. Older photos of the session were already replaced
     * by it, so all of them go.
     */
    public void deletePhoto() {
        deletePhotos();
    }

    /** Deletes the photo file fileName (name plus ".p") of the folder. */
    public void deletePhoto(String fileName) {
        new File(dir, fileName).delete();
        if (fileName.endsWith(".p")) {
            // Only a name ending in ".p" maps to a list entry; any other file is deleted without
            // touching the list.
            photoList.remove(fileName.substring(0, fileName.length() - 2));
        }
    }

    /** Retakes the photo once the camera permission is granted; a refusal calls listener.error(). */
    public void PermissionsResult(int requestCode, String[] permissions, int[] grantResults, CameraErrorListerer listener) {
        if (requestCode != TAKE_PHOTO) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else if (listener != null) {
            listener.error();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Decodes the image scaled to at most MAX_SIDE and turned as its EXIF orientation says. */
    private static Bitmap decode(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Picks the largest power of two that keeps the sampled longer side at or above MAX_SIDE.
        // For 4000x3000: 4000/2 and 4000/4 are still at least 800, 4000/8 is not, so sample is 4
        // (1000 px) and scale below brings it to 800. When the bounds cannot be read, they are -1
        // and sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees;
        // Flipped and transposed orientations fall to the default and are left unturned.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        // Only shrinks: an image already within MAX_SIDE keeps scale 1.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Nothing to change, so the decoded bitmap itself is returned.
        if (degrees == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Scaling before the rotation keeps the longer side at MAX_SIDE whichever way the image is
        // turned.
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
