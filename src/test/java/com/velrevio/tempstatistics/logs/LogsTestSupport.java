/*
 * Shared setup and screen helpers for the Logs tests. The add methods insert one profile, medicine
 * or reading straight through db() and return the new key where tests need it. The view helpers
 * click, read text, lay out a list and drain Robolectric's main looper. returnResult carries a
 * finished child screen's answer back to its caller, so a test can run a parent and a child
 * activity side by side.
 */
package com.velrevio.tempstatistics.logs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.utils.dateutil.StorageTime;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Rows and screens the Logs tests share. */
public abstract class LogsTestSupport extends AppTestSupport {

    /**
     * Each call inserts a new profile named Amy with ZCURRENTFLAGE 1. The insert's long key is
     * narrowed to int for use as a ZPROFILE value.
     */
    protected static int addProfile() {
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME("Amy");
        profile.setZCURRENTFLAGE(1);
        profile.setZPROFILEFLAGE(1);
        profile.setZGENDER(1);
        profile.setZTEMPUNIT("0");
        profile.setZMAXTEMP(37.5f);
        profile.setZMINTEMP(36.0f);
        return (int) db().insertZTB_PROFILE(profile);
    }

    protected static void addMedicine(String name, String dosage, String unit) {
        ZTB_MEDIS medis = new ZTB_MEDIS();
        medis.setZMEDISNAME(name);
        medis.setZDOSAGE(dosage);
        medis.setZMEDISUNIT(unit);
        // Every medicine gets ZNUMBERINT 1, so several inserts share that value.
        medis.setZNUMBERINT(1);
        db().insertZTB_MEDIS(medis);
    }

    /**
     * time is in milliseconds and is stored through StorageTime.getSaveTime. ZSYMPTOMS is always
     * empty, and meds must be in the name|dosage|unit^ form the form splits into rows.
     */
    protected static int addLog(int profile, long time, String temp, float tempF, String position, String meds, String note) {
        ZTB_LOGS log = new ZTB_LOGS();
        log.setZPROFILE(profile);
        log.setZDATETIME(StorageTime.getSaveTime(time));
        log.setZTEMP(temp);
        log.setZTEMPF(tempF);
        log.setZPOSITION(position);
        log.setZADDMEDICINEALOG(meds);
        log.setZADDNOTE(note);
        log.setZSYMPTOMS("");
        return (int) db().insertZTB_LOGS(log);
    }

    protected static void returnResult(Activity caller, Intent request, Activity callee) {
        // The callee must have finished, so its result code and Intent are final. The shadow then
        // delivers them to the caller's onActivityResult, and idle(300) lets the caller update.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle(300);
    }

    protected static View firstRow(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured at 320 wide and at most 470 tall and laid out by hand, so row 0
        // gets a view holder. The height is kept at least 1 so a list that measures to nothing
        // still lays out.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, Math.max(list.getMeasuredHeight(), 1));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The first call runs what is already due on the main looper. A positive ms then advances the
     * looper clock by that much, running delayed tasks due in that span.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ms > 0) {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        }
    }
}
