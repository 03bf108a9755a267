/*
 * Shows up to six days of temperature bars that share one temperature range. setTempList first
 * works on a background thread: it walks the daily forecasts, skips days that start before today,
 * collects each kept day's max and min, and sorts them to find the lowest and highest value. Then,
 * on the UI thread, it gives each of the six bar views its day along with that common max and min,
 * so all bars are scaled against the same range.
 */
package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.widget.TempProgressView;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 天气指数的温度条
 */
public class WeatherIndexTempProgressView extends LinearLayout {

    /**
     * The bars are filled in order with consecutive list entries that start after the skipped past
     * days.
     */
    private TempProgressView progressView1, progressView2, progressView3, progressView4, progressView5, progressView6;
    /**
     * Lowest and highest temperature over the collected days. The background step in setTempList
     * writes them, and its UI continuation reads them afterwards.
     */
    private double minTemp, maxTemp;

    public WeatherIndexTempProgressView(Context context) {
        super(context);
        initView();
    }

    public WeatherIndexTempProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherIndexTempProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so the six bar fields are set before setTempList can run.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_index_progress_list, this);
        progressView1 = (TempProgressView) findViewById(R.id.view1);
        progressView2 = (TempProgressView) findViewById(R.id.view2);
        progressView3 = (TempProgressView) findViewById(R.id.view3);
        progressView4 = (TempProgressView) findViewById(R.id.view4);
        progressView5 = (TempProgressView) findViewById(R.id.view5);
        progressView6 = (TempProgressView) findViewById(R.id.view6);
    }

	public void setTempList(List<ForecastDailyData> tempList)
    {
        // A null or empty list returns at once and leaves the bars as they were.
        if (CollectionUtils.isEmpty(tempList)) {
            return;
        }
        final List<Double> temps = new ArrayList<>();
        // The anonymous background callable can only change a captured value through an array, so
        // this one-element array holds the count of past days. The continuation later uses it to
        // offset each bar's list index.
        final int[] skipped = new int[1];

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception 
            {
                for (int i = 0; i < tempList.size(); i++) 
                {
                    ForecastDailyData day = tempList.get(i);
                    double min = -999,max = -999;

		                    // days before today are skipped
		                    long date = TimeUtils.parseDateSeconds(day.observation_time.value);
		                    if(date < TimeUtils.getDayStart(System.currentTimeMillis())/1000)
		                    {
		                    	skipped[0]++;
		                    	continue;
		                    }

		                    try 
		                    {
		                    	// The minimum comes from the first temperature entry and the
		                    	// maximum from the second. A missing entry throws, the catch below
		                    	// drops that day's values, and the loop goes on.
		                    	min = day.temp.get(0).min.value;			//最小温度
		                    	max = day.temp.get(1).max.value;	//最大温度
		                    	temps.add(max);
		                    	temps.add(min);
		                    } 
		                    catch (Exception e) 
		                    {
		                        e.printStackTrace();
		                    }

		                    // Each readable day adds its max and its min, and collecting stops
		                    // once the six days shown are held.
		                    if (temps.size() >= 12) 
		                    {
								break;
		                    }

                }
                // Sorting ascending puts the range ends first and last: for values 20, 12, 22, 14
                // the order becomes 12, 14, 20, 22, which gives minTemp 12 and maxTemp 22.
                Collections.sort(temps, new Comparator<Double>() {
                    @Override
                    public int compare(Double o1, Double o2) {
                        if (o1 > o2) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });

                minTemp = temps.get(0);
                maxTemp = temps.get(temps.size() - 1);
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {
            // continueWith runs this on the UI thread after the background step, whether or not
            // that step threw, so the size check below alone decides whether the bars change.
            @Override
            public Object then(Task<Void> task) throws Exception {
                // The views are filled only when six days' values were collected; otherwise they keep
                // what they showed before.
                if (temps.size() >= 12) 
                {
                    // Only the first bar's temperature and day labels are recoloured.
                    progressView1.tvTemp.setTextColor(progressView1.getContext().getResources().getColor(R.color.text_color_t3));
                    progressView1.tvDay.setTextColor(progressView1.getContext().getResources().getColor(R.color.text_color_t3));
					// With one past day at the front of the list, skipped is 1, and the bars get
					// list entries 1 through 6.
					progressView1.setData(tempList.get(0 + skipped[0]), maxTemp, minTemp);
					progressView2.setData(tempList.get(1 + skipped[0]), maxTemp, minTemp);
					progressView3.setData(tempList.get(2 + skipped[0]), maxTemp, minTemp);
					progressView4.setData(tempList.get(3 + skipped[0]), maxTemp, minTemp);
					progressView5.setData(tempList.get(4 + skipped[0]), maxTemp, minTemp);
					progressView6.setData(tempList.get(5 + skipped[0]), maxTemp, minTemp);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);
    }
}
