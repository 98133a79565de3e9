/*
 * Passes the PDF at pdfPath to the print framework without laying it out again. onLayout reports a
 * single document named after the file, and onWrite copies the file's bytes into the destination
 * descriptor. The file is opened only in onWrite, so it must still exist when the framework
 * writes.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Hands a finished PDF file to the print framework as it is. */
public class MyPrintPdfAdapter extends PrintDocumentAdapter {
    private final String pdfPath;

    public MyPrintPdfAdapter(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(pdfPath).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // The changed flag is true whenever the attributes differ, which tells the framework to
        // ask for the content again. The page count is not set, so it stays unknown.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(pdfPath);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            int n;
            // Cancellation is checked between 8 KB chunks, so a cancel stops the copy partway and
            // reports cancelled rather than finished.
            while ((n = in.read(buf)) > 0) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buf, 0, n);
            }
            // The requested page ranges play no part: the whole file is written and reported as
            // all pages.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            callback.onWriteFailed(e.toString());
        }
    }
}
