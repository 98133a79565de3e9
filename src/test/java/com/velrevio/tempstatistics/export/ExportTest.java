/*
 * Drives the export options screen end to end and checks the CSV, HTML and PDF files it writes to
 * the files folder, then the preview screens and the mail chooser they start. Each test seeds one
 * profile through addProfile and calls export with a format and the column switches to turn on. It
 * then reads the file found by onlyFile and counts fragments with count. PDF tests rely on the
 * PdfDocument and PdfRenderer shadows, so the PDF text they search is the "(text) Tj" form
 * ShadowPdfDocument writes.
 */
package com.velrevio.tempstatistics.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.ui.activity.export.ExportOptionActivity;
import com.velrevio.tempstatistics.ui.activity.export.HtmlPreViewActivity;
import com.velrevio.tempstatistics.ui.activity.export.PreViewActivity;
import com.velrevio.tempstatistics.utils.dateutil.StorageTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Export from the options screen: a profile with readings on three days, two of them inside the
 * week's range; the settings show °F, and the readings are stored in °C and °F.
 */
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ExportTest extends AppTestSupport {
    // The app's files folder under the data folder AppTestSupport deletes after each test; exports
    // land here.
    private static final File FILES = new File(APP_DATA, "files");
    // Must equal the FileProvider authority the app uses, or getUriForFile in assertMailsFile
    // would build a different URI.
    private static final String AUTHORITY = "com.velrevio.tempstatistics.fileprovider";

    // Moves the calendar back by whole days and sets the hour and minute to 15; seconds and
    // milliseconds keep their current values.
    private static long daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 15);
        return c.getTimeInMillis();
    }

    private static void addLog(int profile, long time, String temp, float tempF, String meds, String symptoms, String note) {
        ZTB_LOGS log = new ZTB_LOGS();
        log.setZPROFILE(profile);
        // StorageTime.getSaveTime turns the Java millisecond time into the form ZDATETIME stores.
        log.setZDATETIME(StorageTime.getSaveTime(time));
        log.setZTEMP(temp);
        log.setZTEMPF(tempF);
        log.setZADDMEDICINEALOG(meds);
        log.setZSYMPTOMS(symptoms);
        log.setZADDNOTE(note);
        db().insertZTB_LOGS(log);
    }

    /** Adds the profile and its readings; the in-range ones only when asked. */
    private static void addProfile(boolean readingsInRange) {
        ZTB_SETTING setting = db().queryZTB_SETTING();
        // ZUNITC 1 makes the display unit °F, so the °C readings must appear converted.
        setting.setZUNITC(1);
        db().updateZTB_SETTING(setting);
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME("Anna");
        profile.setZCURRENTFLAGE(1);
        profile.setZGENDER(1);
        profile.setZTEMPUNIT("0");
        profile.setZMAXTEMP(37.5f);
        profile.setZMINTEMP(36.0f);
        // A seconds value derived from a time 2000 days back.
        profile.setZATTRIBUTE(String.valueOf(daysAgo(2000, 8) / 1000));
        int pk = (int) db().insertZTB_PROFILE(profile);
        if (readingsInRange) {
            // 38.5 °C shown in °F is 38.5 × 1.8 + 32 = 101.3, the value the CSV, HTML and PDF
            // tests look for.
            addLog(pk, daysAgo(0, 9), "38.5℃", 38.5f, "Ibuprofen|200|mg^", "Cough|", "after lunch");
            // Already in °F, so it stays 98.6.
            addLog(pk, daysAgo(2, 10), "98.6℉", 98.6f, null, "Headache|", null);
        }
        // Ten days back, outside the week; its °F value 36.6 × 1.8 + 32 ≈ 97.9 must never show up
        // in an export.
        addLog(pk, daysAgo(10, 8), "36.6℃", 36.6f, null, null, "old");
    }

    private static void idle() {
        // Runs the main looper's queued work so clicks and posted UI updates take effect before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the options screen, picks the week, the format and the switched-on columns, then Next. */
    private static ActivityController<ExportOptionActivity> export(int formatId, int... switchIds) {
        // setup() takes the activity through create, start and resume.
        ActivityController<ExportOptionActivity> controller = Robolectric.buildActivity(ExportOptionActivity.class).setup();
        idle();
        ExportOptionActivity activity = controller.get();
        // The week has to be chosen first; in the data above that range keeps today and two days
        // back and drops ten days back.
        click(activity, R.id.tv_exportoption_week);
        click(activity, formatId);
        for (int id : switchIds) click(activity, id);
        // The title bar's right button is Next and triggers the export.
        click(activity, R.id.titleright_llayout);
        return controller;
    }

    private static File onlyFile(String ext) {
        // Exactly one file per extension is expected; a second export of the same format in one
        // test would fail this check.
        File[] files = FILES.listFiles((dir, name) -> name.endsWith(ext));
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Temperature Logs of Anna: "));
        return files[0];
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so pieces minus one is the count of matches;
        // "abab" split on "b" gives ["a","a",""], so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The started mail chooser carries the file's content URI, which the provider resolves to the file. */
    private static void assertMailsFile(Activity activity, File file) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(activity, AUTHORITY, file), uri);
        // Registers FileProvider with the resolver so the query below can resolve the URI back to
        // the file's name and size.
        Robolectric.setupContentProvider(FileProvider.class);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void csvHoldsTheWeeksReadingsInTheDisplayUnitAndIsMailed() throws Exception {
        addProfile(true);
        ExportOptionActivity activity = export(R.id.tv_exportoption_csv, R.id.sb_exportoption_sm, R.id.sb_exportoption_sn).get();
        File csv = onlyFile(".csv");
        // The file uses CRLF line ends.
        String[] lines = read(csv).split("\r\n");
        // Title, header and one line per reading in the week: 2 + 2.
        assertEquals(4, lines.length);
        assertEquals("Temperature Logs", lines[0]);
        assertEquals("Date Time,Temp(℉),Medicine,Note,", lines[1]);
        // Newest first: today's reading, with medicine "Ibuprofen|200|mg^" printed as "200 mg of
        // Ibuprofen" and the note quoted.
        assertTrue(lines[2], lines[2].endsWith(",101.3,200 mg of Ibuprofen,\"after lunch\","));
        // The reading with no medicine and no note still has both columns: an empty field and an
        // empty quoted note.
        assertTrue(lines[3], lines[3].endsWith(",98.6,,\"\","));
        assertMailsFile(activity, csv);
    }

    @Test
    public void htmlHoldsTheWeeksReadingsAndItsPreviewMailsTheFile() throws Exception {
        addProfile(true);
        ExportOptionActivity activity = export(R.id.tv_exportoption_html, R.id.sb_exportoption_ss).get();
        // The options screen opens the HTML preview and passes the page's file name and text as
        // extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlPreViewActivity.class.getName(), next.getComponent().getClassName());
        File html = new File(FILES, next.getStringExtra("htmlName") + ".html");
        // Waits up to 50 × 100 ms = 5 s for the file to exist and end with "</html>".
        for (int i = 0; i < 50 && !(html.exists() && read(html).endsWith("</html>")); i++) Thread.sleep(100);
        String page = read(html);
        assertEquals(next.getStringExtra("htmlString"), page);
        // White rows are reading rows: one each for the two readings in the week.
        assertEquals(2, count(page, "<tr bgcolor=\"#FFFFFF\""));
        assertTrue(page.contains("<td>101.3</td><td>Cough</td></tr>"));
        assertTrue(page.contains("<td>98.6</td><td>Headache</td></tr>"));
        // Only the symptoms switch is on, so no Medicine column appears, and the reading ten days
        // back (97.9) is left out.
        assertTrue(page.contains("Temp<br>(℉)") && !page.contains("Medicine") && !page.contains("97.9"));
        assertTrue(page.contains(">Temp Statistics</a>"));

        HtmlPreViewActivity preview = Robolectric.buildActivity(HtmlPreViewActivity.class, next).setup().get();
        // The preview's title-bar text button starts the mail chooser for the same file.
        click(preview, R.id.titleright_tv);
        assertMailsFile(preview, html);
    }

    @Test
    public void pdfHoldsTheWeeksReadingsAndOpensInThePreview() throws Exception {
        addProfile(true);
        ActivityController<ExportOptionActivity> controller = export(R.id.tv_exportoption_pdf);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), next.getComponent().getClassName());
        File pdf = onlyFile(".pdf");
        assertEquals(next.getStringExtra("pdfName") + ".pdf", pdf.getName());
        String text = read(pdf);
        // The trailing space keeps "/Type /Pages" of the page tree out of the count.
        assertEquals(1, count(text, "/Type /Page "));
        // ZGENDER 1 is printed as Female; values with the ℉ suffix and the bare table values are
        // separate text draws.
        assertTrue(text.contains("Tm (Female) Tj") && text.contains("Tm (101.3 ℉) Tj") && text.contains("Tm (98.6 ℉) Tj"));
        // Each bare value is drawn once.
        assertEquals(1, count(text, "Tm (101.3) Tj"));
        assertEquals(1, count(text, "Tm (98.6) Tj"));
        assertFalse(text.contains("97.9") || text.contains("Medicine") || text.contains("Cough"));

        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, next).setup().get();
        idle();
        RecyclerView pages = preview.findViewById(R.id.rv_preview_pdf);
        assertEquals(1, pages.getAdapter().getItemCount());
        click(preview, R.id.titleright1_iv);
        assertMailsFile(preview, pdf);

        // Finishing the options screen removes the whole files folder, not just the exported
        // files.
        controller.get().finish();
        assertFalse("leaving the options screen removes the exports", FILES.exists());
    }

    @Test
    public void manyReadingsSpanPagesAndThePreviewCountsThem() throws Exception {
        addProfile(false);
        int pk = db().queryZTB_PROFILE().get(0).getZ_PK();
        // Sixty readings spread over days 0 to 5 and hours 6 to 17, all 37.0 °C, which is 98.6 °F.
        for (int i = 0; i < 60; i++) addLog(pk, daysAgo(i % 6, 6 + i % 12), "37.0℃", 37f, null, null, "note " + i);
        Intent next = shadowOf(export(R.id.tv_exportoption_pdf, R.id.sb_exportoption_sn).get()).getNextStartedActivity();
        String text = read(onlyFile(".pdf"));
        int pageCount = count(text, "/Type /Page ");
        assertTrue(pageCount > 1);
        // Each page repeats the table header, so the Note column title appears once per page.
        assertEquals(pageCount, count(text, "Tm (Note) Tj"));
        assertEquals(60, count(text, "Tm (98.6) Tj"));

        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, next).setup().get();
        idle();
        RecyclerView pages = preview.findViewById(R.id.rv_preview_pdf);
        assertEquals(pageCount, pages.getAdapter().getItemCount());
        // Scrolling the page list shows the page counter.
        pages.smoothScrollBy(0, 50);
        TextView counter = preview.findViewById(R.id.tv_preview_page);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("1/" + pageCount, counter.getText().toString());
        // After five seconds of main-looper time the counter is hidden again.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, counter.getVisibility());
    }

    @Test
    public void aWeekWithoutReadingsGivesEmptyExports() throws Exception {
        addProfile(false);
        export(R.id.tv_exportoption_csv, R.id.sb_exportoption_sm);
        // With no readings the CSV keeps only the title and the header, which still has the
        // Medicine column that was switched on.
        assertEquals("Temperature Logs\r\nDate Time,Temp(℉),Medicine,\r\n", read(onlyFile(".csv")));

        Intent next = shadowOf(export(R.id.tv_exportoption_pdf).get()).getNextStartedActivity();
        String text = read(onlyFile(".pdf"));
        assertEquals(1, count(text, "/Type /Page "));
        // The empty-week PDF still has a page with the profile name, but no Max or Logs text.
        assertTrue(text.contains("Tm (Anna) Tj") && !text.contains("Tm (Max) Tj") && !text.contains("Tm (Logs) Tj"));
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, next).setup().get();
        idle();
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.rv_preview_pdf)).getAdapter().getItemCount());
    }
}
