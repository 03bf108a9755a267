/*
 * Shows the current conditions on the main screen and turns taps on its detail tiles into popups
 * or screen changes. initView looks up the labels, picks which rain and humidity unit labels to
 * show from the server language, and registers this view as the click listener for every tile.
 * updateWeather fills the labels from the current-weather record held by the base view, and takes
 * the UV value and the wind direction from the hourly forecast entry for the current hour. onClick
 * shows an explanatory popup for a tile, or opens radar, a heat notice, air quality or the
 * subscription page.
 */
package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.alarm.HighAlarmNoticeActivity;
import com.syvitia.android.weather.ui.life_index.AirQualityActivity;
import com.syvitia.android.weather.ui.main.RadarActivity;
import com.syvitia.android.weather.ui.widget.IndexMenuPopup;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.common.GlobalFlags;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.Formatter;
import java.util.Locale;

/**
 * 主界面的实况天气View
 */
public class WeatherMainView extends BaseWeatherView implements View.OnClickListener 
{

	/**
	 * tempSense and tempSenseUnit are used by updateWeather for the hourly UV index, and the unit
	 * label is hidden whenever that value is set.
	 */
	private TextView 
	tempDesc,
	temp,
	high,
	low,
	tempSenseTitle,
	tempSense,
	tempSenseUnit;
	private TextView wind;
	/**
	 * Rain and humidity each have two unit labels, and initView makes only one of each pair
	 * visible.
	 */
	private TextView rain, rainUnit0, rainUnit;
	private TextView humidity, humidityUnit0, humidityUnit;
	private TextView visibility, visibilityUnit;
	private TextView dewPoint, dewPointUnit;
	private TextView pressure, pressureUnit;
	private TextView rainHint;
	private ViewGroup rainHintLayout;
	private LinearLayout airQualityLayout;
	private ImageView airQualityIcon;			//空气质量
	private TextView airQualityNum;

	public WeatherMainView(@NonNull Context context) {
		super(context);
	}

	public WeatherMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public WeatherMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WeatherMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected final void initView() 
	{
		temp = (TextView) findViewById(R.id.tv_temp);
		airQualityIcon = (ImageView) findViewById(R.id.air_quality);
		airQualityNum = (TextView) findViewById(R.id.air_quality_num);
		boolean logEnabled = GlobalFlags.logEnabled;
		
		tempDesc = (TextView) findViewById(R.id.tv_temp_desc);
		high = (TextView) findViewById(R.id.tv_high);
		low = (TextView) findViewById(R.id.tv_low);
		tempSenseTitle = (TextView) findViewById(R.id.tvTempSenseTitle);
		tempSense = (TextView) findViewById(R.id.tv_temp_sence);
		tempSenseUnit = (TextView) findViewById(R.id.tv_temp_sence_unit);	
		wind = (TextView) findViewById(R.id.tv_wind);
		rain = (TextView) findViewById(R.id.tv_rain);
		rainUnit0 = (TextView) findViewById(R.id.tv_rain_unit0);
		rainUnit = (TextView) findViewById(R.id.tv_rain_unit);
		humidity = (TextView) findViewById(R.id.tv_humidity);
		humidityUnit0 = (TextView) findViewById(R.id.tv_humidity_unit0);
		humidityUnit = (TextView) findViewById(R.id.tv_humidity_unit);
		visibility = (TextView) findViewById(R.id.tv_visibility);
		visibilityUnit = (TextView) findViewById(R.id.tv_visibility_unit);
		dewPoint = (TextView) findViewById(R.id.tv_dew_point);
		dewPointUnit = (TextView) findViewById(R.id.tv_dew_point_unit);
		pressure = (TextView) findViewById(R.id.tv_pressure);
		pressureUnit = (TextView) findViewById(R.id.tv_pressure_unit);
		rainHint = (TextView) findViewById(R.id.rainHint);
		rainHintLayout = (ViewGroup) findViewById(R.id.rainHintLayout);
		airQualityLayout = (LinearLayout) findViewById(R.id.ll_air_quality);

        // The Turkish server language shows the alternative labels rainUnit0 and humidityUnit0 and
        // hides the usual ones. Every other language does the reverse.
        if(ConfigMng.getLanguageToServer().equalsIgnoreCase("tr"))
        {
            rainUnit0.setVisibility(View.VISIBLE);
            rainUnit.setVisibility(View.GONE);
            humidityUnit0.setVisibility(View.VISIBLE);
            humidityUnit.setVisibility(View.GONE);
        }
        else
        {
            rainUnit0.setVisibility(View.GONE);
            rainUnit.setVisibility(View.VISIBLE);
            humidityUnit0.setVisibility(View.GONE);
            humidityUnit.setVisibility(View.VISIBLE);
        }

        // Each tile, the rain hint and the air quality block send taps to onClick, which tells
        // them apart by view id.
        findViewById(R.id.ll_rain).setOnClickListener(this);
		findViewById(R.id.ll_humidity).setOnClickListener(this);
		findViewById(R.id.ll_uv).setOnClickListener(this);
		findViewById(R.id.ll_visibility).setOnClickListener(this);
		findViewById(R.id.ll_dew_point).setOnClickListener(this);
		findViewById(R.id.ll_pressure).setOnClickListener(this);
		findViewById(R.id.rainHintLayout).setOnClickListener(this);
		airQualityLayout.setOnClickListener(this);
	}

	/**
	 * Fixed type code for this view; the moon view returns 11.
	 */
	@Override
	protected int getType() 
	{
		return 1;
	}

	/**
	 * 获取布局
	 */
	@Override
	protected int getLayout() {
		return R.layout.view_main_weather;
	}

	/**
	 * 刷新数据·整体从根目录mCurrWeatherRs中读取数据
	 */
	@Override
	public final void updateWeather() 
	{
		// Nothing happens until the base view holds a current-weather record. All updates run
		// inside one try block, so a failure on any field stops the rest, is discarded silently,
		// and leaves the fields already updated with their new text.
		if (mCurrWeatherRs != null) {
			try {
				rainHintLayout.setVisibility(View.GONE);

				/* 天气情况 */
				String weatherCode = mCurrWeatherRs.weather_code.value;
				tempDesc.setText(WeatherUtils.getWeatherDescription(getContext(), weatherCode));

				/* 实际温度 */
				// Index 0 is the number and index 1 the unit, as with dew point below; only the
				// number is shown here.
				String[] tempS = WeatherUtils.getTempStrings(mCurrWeatherRs.temp.value);
				temp.setText(tempS[0]);

				/* 括号 - 体感温度 */
				tempSenseTitle.setText(WeatherUtils.getFormattedTemp(mCurrWeatherRs.feels_like));

				/* 从逐小时数据来源 */
				ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
				ForecastHourlyData hourlyData = null;

				if (forecastRs != null
						&& forecastRs.hourly != null
						&& !CollectionUtils.isEmpty(forecastRs.hourly.list)) {

					// The hourly index is the number of whole hours since the first hourly entry.
					// If the first entry is 10:00 and now is 12:40, the gap is 9600 s and the
					// position is 2. Integer division truncates toward zero, so any gap under one
					// hour in either direction gives 0. A position outside the list leaves the
					// hourly data unread.
					long startTimeStamp = TimeUtils.parseTimeMillis(forecastRs.hourly.list.get(0).observation_time.value) / 1000;
					long currTimeStamp = System.currentTimeMillis() / 1000;
					int gap = (int) (currTimeStamp - startTimeStamp);
					int position = (gap / 3600);

					if (position >= 0 && position < forecastRs.hourly.list.size()) {
						hourlyData = forecastRs.hourly.list.get(position);
						tempSense.setText(String.valueOf(hourlyData.uv_index));
						tempSenseUnit.setVisibility(View.GONE);
					}
				}

				/* 湿度 */
				humidity.setText(String.valueOf((int) mCurrWeatherRs.humidity.value.doubleValue()));

				/* 气压 */
				pressure.setText(WeatherUtils.getPressureStrings(getContext(), mCurrWeatherRs.baro_pressure)[0]);
				// Both calls get the same input: index 0 is the number and index 1 the unit.
				pressureUnit.setText(WeatherUtils.getPressureStrings(getContext(), mCurrWeatherRs.baro_pressure)[1]);

				/* 风力,风向 */
				if(hourlyData != null)
				{
					SpannableStringBuilder windSB = new SpannableStringBuilder((WeatherUtils.formatWindSpeed(mCurrWeatherRs.wind_speed.value)));
					windSB.setSpan(new StyleSpan(Typeface.BOLD), 0, windSB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					SpannableStringBuilder windDirectionSB = new SpannableStringBuilder(WeatherUtils
							.getDashIfEmpty(getContext(), hourlyData.wind_direction_cardinal));
					wind.setText(windDirectionSB.append(" ").append(windSB));
				}
				else
				{
					SpannableString spanString = new SpannableString(WeatherUtils.formatWindSpeed(mCurrWeatherRs.wind_speed.value));
					spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					wind.setText(spanString);
				}
				
				/* 露点 */
				String[] tempDewPoint = WeatherUtils.getTempStrings(mCurrWeatherRs.dewpoint.value);
				dewPoint.setText(tempDewPoint[0]);
				dewPointUnit.setText(tempDewPoint[1]);

				/* 能见度 */
				Double visibilityValue = mCurrWeatherRs.visibility.value;
                // This first writes the raw value with two decimals. The kilometre branch below
                // overwrites it with the converted number, while the mile branch leaves it as is.
                visibility.setText(String.format(Locale.US,"%.2f", visibilityValue));
				// Unit 1 keeps the value and labels it mi, and unit 2 converts to km. For any
				// other value, the unit slot stays null when it is passed to the label below.
				int distanceUnit = ConfigMng.getDistanceUnit();
				String[] visibilityStrings = new String[2];
				if (distanceUnit == 1) {
					visibilityStrings[0] = new Formatter().format(Locale.US, "%.2f", visibilityValue).toString();
					visibilityStrings[1] = "mi";
				} else if (distanceUnit == 2) {
					// Miles are converted with the factor 1.609, so 10 mi becomes "16.09".
					visibilityStrings[0] = new Formatter().format(Locale.US, "%.2f", visibilityValue * 1.609).toString();
					visibilityStrings[1] = "km";
					visibility.setText(visibilityStrings[0]);
				}
				visibilityUnit.setText(visibilityStrings[1]);

			} catch (Exception e) {}
		}
	}

	@Override
	public void onClick(View view) {
		// Six tiles open a popup titled with the tile's name, anchored to its value label with
		// offsets -2 and 0. The UV tile anchors to tv_temp_sence, the label that holds the UV
		// value.
		switch (view.getId()) {
			case R.id.ll_rain : {
				new IndexMenuPopup().show(getContext(), getContext().getString(R.string.home_txt_rainfall), findViewById(R.id.tv_rain), -2, 0);
				break;
			}
			case R.id.ll_humidity : {
				new IndexMenuPopup().show(getContext(), getContext().getString(R.string.home_txt_water), findViewById(R.id.tv_humidity), -2, 0);
				break;
			}
			case R.id.ll_dew_point : {
				new IndexMenuPopup().show(getContext(), getContext().getString(R.string.home_txt_vapor), findViewById(R.id.tv_dew_point), -2, 0);
				break;
			}
			case R.id.ll_visibility : {
				new IndexMenuPopup().show(getContext(), getContext().getString(R.string.home_txt_who), findViewById(R.id.tv_visibility), -2, 0);
				break;
			}
			case R.id.ll_uv : {
				new IndexMenuPopup().show(getContext(), getContext().getString(R.string.home_txt_uv_index), findViewById(R.id.tv_temp_sence), -2, 0);
				break;
			}
			case R.id.ll_pressure : {
				new IndexMenuPopup().show(getContext(), getContext().getString(R.string.home_txt_barometer), findViewById(R.id.tv_pressure), -2, 0);
				break;
			}
			case R.id.rainHintLayout : {
				Context context = getContext();
				String hintText = rainHint.getText().toString();
				// Each hint is compared with the localized strings; the stop text is formatted
				// with "1" before the comparison. Tapping any of these four hints does nothing.
				if (hintText.equals(context.getString(R.string.drop_txt_clothes1))
						|| hintText.equals(context.getString(R.string.drop_txt_no_rain))
						|| hintText.equals(context.getString(R.string.push_txt_umbrella))
						|| hintText.equals(context.getString(R.string.push_txt_stop5, "1"))) {
					// no action for these hints
				} else if (hintText.equals(context.getString(R.string.drop_txt_hot))) {
					Intent intent = new Intent(getContext(), HighAlarmNoticeActivity.class);
					// Starting an activity from a context that is not an Activity needs the
					// new-task flag, and the view's context may be either kind.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} else {/* 点击radar */
					// Every other hint text, including an empty one, opens radar.
					RadarActivity.start(context);
				}
				break;
			}
			case R.id.ll_air_quality: {
				// Pro users open air quality; everyone else goes to the subscription page.
				boolean isProUser = WeatherUtils.isProActive();
				if (isProUser){
					AirQualityActivity.start(getContext());
				} else {
					SubscribePageActivity.start(getContext());
				}
				break;
			}
			default:
				break;
		}
	}
}
