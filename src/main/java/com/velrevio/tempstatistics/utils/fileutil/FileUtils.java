package com.velrevio.tempstatistics.utils.fileutil;

import java.io.File;

/** File helpers. */
public class FileUtils {

    /** Deletes a directory with everything in it, the directory itself included. */
    public static boolean deleteDirectory(String path) {
        return deleteTree(new File(path));
    }

    private static boolean deleteTree(File file) {
        // listFiles is null for a plain file or a missing path, so those are deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Only the top entry's result is returned. A child that could not be deleted leaves its
        // folder non-empty, so that also shows up here as false.
        return file.delete();
    }
}
