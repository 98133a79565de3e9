package com.velrevio.tempstatistics.utils.fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The backup archive: ZipFolder packs the contents of a folder (dbfile/: the database with its
 * -wal/-shm files and the photos) with names relative to that folder, so UnZipFolder puts them
 * straight back into the folder it is given.
 */
public class ZipUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Packs everything inside srcFolder into the zip file zipFileString (overwritten if present).
     */
    public static void ZipFolder(String srcFolder, String zipFileString) throws Exception {
        File folder = new File(srcFolder);
        if (!folder.isDirectory()) {
            // A missing path or a plain file fails here, before the zip file is created.
            throw new IOException("Not a folder: " + srcFolder);
        }
        try (ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString))) {
            // With an empty prefix, names are relative to srcFolder: srcFolder/sub/a.p is stored
            // as "sub/a.p".
            zipFiles(folder, "", outZip);
            outZip.finish();
        }
    }

    private static void zipFiles(File folder, String prefix, ZipOutputStream outZip) throws IOException {
        File[] files = folder.listFiles();
        // A folder that cannot be listed is skipped without an error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // The trailing "/" makes isDirectory() true when unpacking, so empty folders come
                // back too.
                outZip.putNextEntry(new ZipEntry(name + "/"));
                outZip.closeEntry();
                zipFiles(file, name + "/", outZip);
            } else {
                ZipEntry entry = new ZipEntry(name);
                // The time is stored so that UnZipFolder can restore it.
                entry.setTime(file.lastModified());
                outZip.putNextEntry(entry);
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, outZip);
                }
                outZip.closeEntry();
            }
        }
    }

    /**
     * Unpacks the zip file zipFileString into outPathString, creating that folder and any
     * sub-folders; files already there with the same names are replaced.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            throw new IOException("Cannot create " + outPathString);
        }
        // The trailing separator keeps "/x/out" from matching a sibling such as "/x/outside/a".
        String outDirPath = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            while ((entry = inZip.getNextEntry()) != null) {
                // A name like "../a" resolves outside outDir and fails the check below.
                File target = new File(outDir, entry.getName());
                // An entry may not point outside the folder it is unpacked into.
                if (!target.getCanonicalPath().startsWith(outDirPath)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Entries may arrive without a directory entry before them, so the parent is
                    // created here.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // copy stops there.
                        copy(inZip, out);
                    }
                    // -1 means that the entry carries no time.
                    if (entry.getTime() != -1) {
                        target.setLastModified(entry.getTime());
                    }
                }
                inZip.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
