package com.velrevio.tempstatistics.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.data.HomeLineChartData;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.tscustomview.HomeLineChartView;
import com.velrevio.tempstatistics.utils.dateutil.StorageTime;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends AppTestSupport {

    private static final long HOUR = 3600_000L;

    private static int addProfile(String name, int current, String unit, float max, float min) {
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME(name);
        profile.setZCURRENTFLAGE(current);
        profile.setZPROFILEFLAGE(current);
        profile.setZTEMPUNIT(unit);
        profile.setZMAXTEMP(max);
        profile.setZMINTEMP(min);
        profile.setZGENDER(0);
        return (int) db().insertZTB_PROFILE(profile);
    }

    private static void addReading(int profile, String temp, float value, long javaTime) {
        ZTB_LOGS log = new ZTB_LOGS();
        log.setZPROFILE(profile);
        log.setZTEMP(temp);
        log.setZTEMPF(value);
        log.setZDATETIME(StorageTime.getSaveTime(javaTime));
        db().insertZTB_LOGS(log);
    }

    private static HomeFragment startHome() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The chart's buckets that hold readings, as "label=values". */
    @SuppressWarnings("unchecked")
    private static List<String> plotted(HomeFragment home) throws Exception {
        HomeLineChartView chart = home.requireView().findViewById(R.id.hlcv_home_chart);
        Field field = HomeLineChartView.class.getDeclaredField("xDataList");
        field.setAccessible(true);
        List<String> points = new ArrayList<>();
        for (HomeLineChartData data : (List<HomeLineChartData>) field.get(chart)) {
            if (!data.getXLineValueList().isEmpty()) {
                points.add(data.getXValue() + "=" + data.getXLineValueList());
            }
        }
        return points;
    }

    private static String profileName(HomeFragment home) {
        return ((TextView) home.requireView().findViewById(R.id.tv_home_profilename)).getText().toString();
    }

    @Test
    public void homeShowsTheCurrentProfilesReadingsAndSwitchingTheProfileChangesThem() throws Exception {
        long now = System.currentTimeMillis();
        int anna = addProfile("Anna", 1, "0", 37.5f, 36.0f);
        int ben = addProfile("Ben", 0, "0", 37.8f, 36.2f);
        addReading(anna, "37.5 ℃", 37.5f, now);
        addReading(ben, "38.4 ℃", 38.4f, now);

        HomeFragment home = startHome();
        assertEquals("Anna", profileName(home));
        String hour = new java.text.SimpleDateFormat("H").format(now);
        assertEquals(List.of(hour + "=[37.5]"), plotted(home));

        home.requireView().findViewById(R.id.llayout_home_profile).performClick();
        ListView list = home.requireView().findViewById(R.id.lv_home_profile);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.performItemClick(null, 1, 0);

        assertEquals("Ben", profileName(home));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(List.of(hour + "=[38.4]"), plotted(home));
        for (ZTB_PROFILE p : db().queryZTB_PROFILE()) {
            int expected = p.getZ_PK() == ben ? 1 : 0;
            assertEquals(p.getZPROFILENAME(), Integer.valueOf(expected), p.getZCURRENTFLAGE());
            assertEquals(p.getZPROFILENAME(), Integer.valueOf(expected), p.getZPROFILEFLAGE());
        }
    }

    @Test
    public void weekAndAllChartsShowAverageMinAndMaxInTheDisplayUnit() throws Exception {
        ZTB_SETTING setting = db().queryZTB_SETTING();
        setting.setZUNITC(1);
        db().updateZTB_SETTING(setting);
        long now = System.currentTimeMillis();
        int anna = addProfile("Anna", 1, "0", 37.5f, 36.0f);
        addReading(anna, "37.0 ℃", 37.0f, now);
        addReading(anna, "100.4 ℉", 100.4f, now - 1000);
        addReading(anna, "36.5 ℃", 36.5f, now - 3 * 24 * HOUR);
        addReading(anna, "39.0 ℃", 39.0f, now - 40 * 24 * HOUR);

        HomeFragment home = startHome();
        home.requireView().findViewById(R.id.tv_home_week).performClick();
        assertTrue(home.requireView().findViewById(R.id.tv_home_week).isSelected());
        List<String> week = plotted(home);
        // today: 98.6 °F and 100.4 °F; three days ago 36.5 °C = 97.7 °F; the older one is out of range
        assertEquals(2, week.size());
        assertTrue(week.get(0), week.get(0).endsWith("=[97.7, 97.7, 97.7]"));
        assertTrue(week.get(1), week.get(1).endsWith("=[99.5, 98.6, 100.4]"));

        home.requireView().findViewById(R.id.tv_home_all).performClick();
        assertEquals(3, plotted(home).size());
    }

    @Test
    public void withoutProfilesTheHomeTabShowsAnEmptyChart() throws Exception {
        HomeFragment home = startHome();
        assertEquals("No profile yet", profileName(home));
        assertTrue(plotted(home).isEmpty());

        // a chart drawn before it has any data draws its empty scale
        HomeLineChartView chart = new HomeLineChartView(home.requireContext(), null);
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }
}
