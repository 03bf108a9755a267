package com.syvitia.android.weather.ui.life_index.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.FrostIndexInfo;
import com.syvitia.weather.core.module.life_index.model.MosquitoIndexInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonLifeIndexProgressListViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** count forecast times in seconds from 07:00 today, hours apart. */
    static List<Long> times(int count, int hours) {
        List<Long> times = new ArrayList<>();
        long first = TimeUtils.getDayStart(System.currentTimeMillis()) / 1000 + 7 * 3600;
        for (int i = 0; i < count; i++) {
            times.add(first + i * hours * 3600L);
        }
        return times;
    }

    static List<Integer> values(int count, int levels) {
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(i % levels);
        }
        return values;
    }

    private static String slotDate(CommonLifeIndexProgressListView view, int slotId) {
        return ((TextView) view.findViewById(slotId).findViewById(R.id.date)).getText().toString();
    }

    /** The slots are bound by a background count, then on the main thread. */
    private static void awaitBound(CommonLifeIndexProgressListView view) throws InterruptedException {
        for (int i = 0; i < 500 && TextUtils.isEmpty(slotDate(view, R.id.view7)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void progressRowShowsTheComingPeriodsAndTellsTheTappedOne() throws InterruptedException {
        // 12-hour frost periods: one slot a day, every second period
        BaseLifeIndexInfo frost = new BaseLifeIndexInfo();
        frost.frostPotentialIndex12hour = new FrostIndexInfo.DetailInfo();
        frost.frostPotentialIndex12hour.fcstValid = times(16, 12);
        frost.frostPotentialIndex12hour.frostPotentialIndex = values(16, 4);
        frost.frostPotentialIndex12hour.num = values(16, 100);
        CommonLifeIndexProgressListView row = new CommonLifeIndexProgressListView(context);
        String[][] selected = new String[1][];
        row.setCallback(desc -> selected[0] = desc);
        row.setIndexInfo(frost);
        awaitBound(row);
        List<Long> fcst = frost.frostPotentialIndex12hour.fcstValid;
        assertEquals(TimeUtils.formatDate(fcst.get(0)), slotDate(row, R.id.view1));
        assertEquals(TimeUtils.formatDate(fcst.get(12)), slotDate(row, R.id.view7));
        row.findViewById(R.id.view3).performClick();
        // period 4 has level 0: its advice
        assertEquals(TimeUtils.getWeekName(context, fcst.get(4)), selected[0][0]);
        assertEquals(context.getString(R.string.frost_txt_frost5), selected[0][1]);

        // 24-hour mosquito periods: one slot each
        BaseLifeIndexInfo mosquito = new BaseLifeIndexInfo();
        mosquito.mosquitoIndex24hour = new MosquitoIndexInfo.DetailInfo();
        mosquito.mosquitoIndex24hour.fcstValid = times(8, 24);
        mosquito.mosquitoIndex24hour.eveningMosquitoIndex = values(8, 5);
        mosquito.mosquitoIndex24hour.num = values(8, 100);
        CommonLifeIndexProgressListView mosquitoRow = new CommonLifeIndexProgressListView(context);
        mosquitoRow.setIndexInfo(mosquito);
        awaitBound(mosquitoRow);
        assertEquals(TimeUtils.formatDate(mosquito.mosquitoIndex24hour.fcstValid.get(6)), slotDate(mosquitoRow, R.id.view7));
        // a period with mosquito index 0 still draws a full, if short, bar
        ProgressBar lowest = mosquitoRow.findViewById(R.id.view1).findViewById(R.id.progress);
        assertTrue(lowest.getMax() > 0);
        assertEquals(lowest.getMax(), lowest.getProgress());
    }
}
