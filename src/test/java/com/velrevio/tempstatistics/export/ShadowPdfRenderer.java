/*
 * Stands in for PdfRenderer in Robolectric over the files ShadowPdfDocument writes. The
 * constructor reads the whole file and records each page's MediaBox width and height in order.
 * getPageCount and openPage work from that list. Each ShadowPage takes its size from its
 * renderer's shadow, so page sizes come only from the file's text.
 */
package com.velrevio.tempstatistics.export;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric has no PDF renderer, so tests use this one: it reads the page objects (and their
 * MediaBox sizes) of the PDF given, and renders a page as a white bitmap.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches page objects only: the page tree's "/Type /Pages" has an "s" where the pattern needs
     * " /Parent".
     */
    private static final Pattern PAGE = Pattern.compile("/Type /Page /Parent \\d+ 0 R /MediaBox \\[0 0 (\\d+) (\\d+)\\]");
    @RealObject private PdfRenderer realRenderer;
    private final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so the UTF-8 text in content streams cannot break
        // decoding or the regex.
        String pdf = bytes.toString(StandardCharsets.ISO_8859_1.name());
        // Throws IOException on files that do not start with "%PDF-".
        if (!pdf.startsWith("%PDF-")) throw new IOException("file not in PDF format");
        Matcher m = PAGE.matcher(pdf);
        while (m.find()) sizes.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Indexes run from 0 to getPageCount() - 1.
        if (index < 0 || index >= sizes.size()) throw new IllegalArgumentException("Invalid page index");
        // The Page constructor is not public; it gets the real renderer so ShadowPage can reach
        // this shadow's sizes.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Pulls the size pair recorded for this index when the renderer was built.
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Fills the whole bitmap white, whatever the clip, transform and mode.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
