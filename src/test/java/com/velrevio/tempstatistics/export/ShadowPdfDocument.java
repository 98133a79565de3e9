/*
 * Stands in for PdfDocument in Robolectric by collecting text instead of drawing. startPage hands
 * out a page on a bitmap canvas, and finishPage turns the texts Robolectric recorded on that
 * canvas into a content stream. writeTo numbers the objects and writes the cross-reference table
 * so the byte offsets match. Calls must alternate startPage and finishPage. Nothing works after
 * close, and writeTo needs every started page finished.
 */
package com.velrevio.tempstatistics.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric has no PdfDocument (its natives are empty), so tests use this one: each page's
 * canvas is a bitmap canvas whose drawn texts Robolectric records, and writeTo writes a plain PDF
 * with one page object per finished page, its text as "(text) Tj" lines in the content stream.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * pages and pageTexts are filled together in finishPage, so index i of each describes the same
     * page.
     */
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<String> pageTexts = new ArrayList<>();
    /**
     * The page started and not yet finished, or null between pages.
     */
    private PdfDocument.Page current;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        if (closed || current != null) throw new IllegalStateException("closed or page not finished");
        // A bitmap-backed canvas lets Robolectric's ShadowCanvas record each drawText call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
        // The Page constructor is not public, so it is called by reflection with the canvas and
        // info.
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Only the page handed out by the last startPage can be finished.
        if (closed || page == null || page != current) throw new IllegalStateException("invalid page");
        ShadowCanvas canvas = Shadow.extract(page.getCanvas());
        StringBuilder content = new StringBuilder("BT /F1 10 Tf\n");
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
            // PDF y grows upward from the page bottom, so y is flipped: on a 842-high page a text
            // drawn at y 100 gets 742.
            content.append("1 0 0 1 ").append((int) text.x).append(' ')
                    .append(page.getInfo().getPageHeight() - (int) text.y).append(" Tm (")
                    .append(text.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj\n");
        }
        pageTexts.add(content.append("ET\n").toString());
        pages.add(page.getInfo());
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed || current != null) throw new IllegalStateException("closed or page not finished");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        // Object numbers: 1 catalog, 2 page tree, 3 font, then page i is 4 + 2i and its content 5
        // + 2i; two pages give kids "4 0 R 6 0 R".
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        // Each offset is taken just before its object is written, in object-number order, which
        // the xref entries rely on.
        offsets.add(pdf.size());
        write(pdf, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >> endobj\n");
        offsets.add(pdf.size());
        write(pdf, "3 0 obj << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> endobj\n");
        for (int i = 0; i < pages.size(); i++) {
            PdfDocument.PageInfo info = pages.get(i);
            byte[] content = pageTexts.get(i).getBytes(StandardCharsets.UTF_8);
            offsets.add(pdf.size());
            write(pdf, (4 + 2 * i) + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                    + info.getPageHeight() + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >> endobj\n");
            offsets.add(pdf.size());
            // The content is written as raw UTF-8 bytes, so Length counts bytes, not characters.
            write(pdf, (5 + 2 * i) + " 0 obj << /Length " + content.length + " >> stream\n");
            pdf.write(content);
            write(pdf, "endstream endobj\n");
        }
        int xref = pdf.size();
        // The size is offsets plus one for the free entry of object 0; one page gives 5 offsets
        // and "0 6".
        write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        // Each xref entry is 20 bytes: ten digits, space, five digits, space, "n", space, newline.
        for (int offset : offsets) write(pdf, String.format("%010d 00000 n \n", offset));
        write(pdf, "trailer << /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        out.write(pdf.toByteArray());
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // Returns the live list, so callers see pages finished later.
        return pages;
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected void finalize() {
    }

    private static void write(ByteArrayOutputStream out, String s) {
        // Uses s.length() as the byte count, which equals the encoded length for the ASCII text
        // passed here.
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }
}
