/*
 * Shows one forecast slot of a life index as a coloured bar with date and weekday labels, inflated
 * into this RelativeLayout at construction. bindIndexInfo picks one index kind from the data it is
 * given, fills the labels for the requested position, stores a text description, and sizes and
 * colours the bar from the index value. The bar is always filled to its maximum, so the value
 * shows as the bar's height and its drawable, which getProgressDrawable picks from the status
 * colour that WeatherUtils reports. setDimmed must be called before bindIndexInfo to grey the
 * labels, and getForecastDesc reports what the last bind produced.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.common.DensityUtil;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BreathIndexInfo;
import com.syvitia.weather.core.module.life_index.model.DrySkinIndexInfo;
import com.syvitia.weather.core.module.life_index.model.FrostIndexInfo;
import com.syvitia.weather.core.module.life_index.model.MosquitoIndexInfo;
import com.syvitia.weather.core.module.life_index.model.WaterIndexInfo;

/**
 * 进度条式生活指数提示view
 */
public class BaseSingleCommonLifeProgressView extends RelativeLayout {
    /**
     * bindIndexInfo always sets its max and progress to the same number, so it always looks full
     * and its height carries the value.
     */
    protected ProgressBar mProgressBar;
    protected TextView weekText;
    protected TextView dateText;

    /**
     * Only setDimmed changes this, and only to true, so a dimmed view stays dimmed for every later
     * bind.
     */
    protected boolean dimmed = false;
    /**
     * Description chosen by the last bindIndexInfo. It stays empty until a branch sets it, and it
     * keeps the old text when a bind matches no branch or hides the view.
     */
    protected String forecastDesc = "";

    public BaseSingleCommonLifeProgressView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BaseSingleCommonLifeProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseSingleCommonLifeProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns two elements: the weekday label as currently shown and the stored description. Both
     * reflect the most recent bind; before any bind the weekday is whatever the inflated layout
     * put in the text view.
     */
    public String[] getForecastDesc(){
        return new String[] {weekText.getText().toString(), forecastDesc};
    }

    /**
     * Every constructor calls this, so the three views are found before any bind. Inflating with
     * this view as root adds the layout's children directly to it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_life_index_progress_layout, this);

        mProgressBar = findViewById(R.id.progress);
        dateText = findViewById(R.id.date);
        weekText = findViewById(R.id.week);
    }

    /**
     * The new state only shows at the next bindIndexInfo, because that is where label colours are
     * applied.
     */
    public final void setDimmed() {
        dimmed = true;
    }

    /**
     * Fills this view for one slot of info. Branches are tried in a fixed order and the first
     * match wins: mosquito data with a non-empty num list, then a BreathIndexInfo instance, then
     * the frost, dry-skin, watering and travel fields. If none matches, the view keeps whatever
     * the previous bind left. Only the mosquito branch checks position, so callers must pass an
     * index that exists in both fcstValid and the value list.
     */
    public void bindIndexInfo(BaseLifeIndexInfo info, int position){
        // Colours are applied on every call and before any branch, so a reused view takes the
        // current dimmed state even when the mosquito branch returns early.
        if (dimmed) {
            dateText.setTextColor(getContext().getResources().getColor(R.color.text_color_t3));
            weekText.setTextColor(getContext().getResources().getColor(R.color.text_color_t3));
        } else {
            dateText.setTextColor(getContext().getResources().getColor(R.color.text_color_t1));
            weekText.setTextColor(getContext().getResources().getColor(R.color.text_color_t1));
        }

        if (info.mosquitoIndex24hour != null && !CollectionUtils.isEmpty(info.mosquitoIndex24hour.num)) {
            // num decides how many slots exist. A position past its end hides the slot with
            // INVISIBLE, which keeps its space, and returns before any text or bar change. The
            // lists read below must be at least as long as num.
            if (position >= info.mosquitoIndex24hour.num.size()) {
                setVisibility(View.INVISIBLE);
                return;
            }
            setVisibility(View.VISIBLE);
            MosquitoIndexInfo.DetailInfo item = info.mosquitoIndex24hour;
            dateText.setText(TimeUtils.formatDate(item.fcstValid.get(position)));
            weekText.setText(TimeUtils.getWeekName(getContext(), item.fcstValid.get(position)));
            int eveningMosquitoIndex = item.eveningMosquitoIndex.get(position);
            String[] array = WeatherUtils.getLifeIndexTexts(getContext(), "mosquito", eveningMosquitoIndex);
            // getLifeIndexTexts returns at least two entries. The second is preferred and the first
            // is the fallback when the second is empty.
            if (TextUtils.isEmpty(array[1])) {
                forecastDesc = array[0];
            } else {
                forecastDesc = array[1];
            }
            mProgressBar.setVisibility(VISIBLE);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // The +1 keeps an index of 0 from giving a max of 0, so the bar still shows full.
            mProgressBar.setMax(eveningMosquitoIndex + 1);
            mProgressBar.setProgress(eveningMosquitoIndex + 1);
            mProgressBar.setProgressDrawable(getProgressDrawable("mosquito", eveningMosquitoIndex));

            // The existing params object is changed and then set back, because setting layout
            // params is what makes the view lay out again at the new height.
            ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
            // Height grows linearly with the index. A value of 2 gives 0.2 × 3 × 173 = 103.8 dp
            // before conversion to pixels, and a value of 0 still gives 34.6 dp.
            params.height = DensityUtil.dp2px((float) (0.2 * (eveningMosquitoIndex + 1) * 173));
            mProgressBar.setLayoutParams(params);
        } else if (info instanceof BreathIndexInfo) {
            setVisibility(View.VISIBLE);
            dateText.setText(TimeUtils.formatDate(((BreathIndexInfo) info).fcstValid.get(position)));
            weekText.setText(TimeUtils.getWeekName(getContext(), ((BreathIndexInfo) info).fcstValid.get(position)));

            int breathingIndex = ((BreathIndexInfo) info).breathingIndex.get(position);
            forecastDesc = getForecastDesc(breathingIndex);
            mProgressBar.setVisibility(VISIBLE);
            // There is no +1 here, so a breathing index of 0 gives a max and progress of 0.
            mProgressBar.setMax(breathingIndex);
            mProgressBar.setProgress(breathingIndex);
            mProgressBar.setProgressDrawable(getProgressDrawable("breathing", breathingIndex));
            // Schedules a redraw so the newly set drawable appears.
            mProgressBar.postInvalidate();

            ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
            // An index of 5 gives 0.09 × 6 × 173 = 93.42 dp.
            params.height = DensityUtil.dp2px((float) (0.09 * (breathingIndex + 1) * 173));
            mProgressBar.setLayoutParams(params);
        } else if (info.frostPotentialIndex12hour != null) {
            setVisibility(View.VISIBLE);
            FrostIndexInfo.DetailInfo item = info.frostPotentialIndex12hour;
            dateText.setText(TimeUtils.formatDate(item.fcstValid.get(position)));
            weekText.setText(TimeUtils.getWeekName(getContext(), item.fcstValid.get(position)));
            int value = item.frostPotentialIndex.get(position);
            String[] array = WeatherUtils.getLifeIndexTexts(getContext(), "frost", value);
            if (TextUtils.isEmpty(array[1])) {
                forecastDesc = array[0];
            } else {
                forecastDesc = array[1];
            }
            mProgressBar.setVisibility(VISIBLE);
            mProgressBar.setMax(value + 1);
            mProgressBar.setProgress(value + 1);
            mProgressBar.setProgressDrawable(getProgressDrawable("frost", value));
            mProgressBar.postInvalidate();

            ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
            // Frost uses the largest factor: a value of 0 already gives 0.25 × 1 × 173 = 43.25 dp,
            // and each step adds another 43.25 dp.
            params.height = DensityUtil.dp2px((float) (0.25 * (value + 1) * 173));
            mProgressBar.setLayoutParams(params);
        } else if (info.drySkinIndex12hour != null) {
            setVisibility(View.VISIBLE);
            DrySkinIndexInfo item = info.drySkinIndex12hour;
            dateText.setText(TimeUtils.formatDate(item.fcstValid.get(position)));
            weekText.setText(TimeUtils.getWeekName(getContext(), item.fcstValid.get(position)));
            int value = item.drySkinIndex.get(position);
            String[] array = WeatherUtils.getLifeIndexTexts(getContext(), "drySkin", value);
            if (TextUtils.isEmpty(array[1])) {
                forecastDesc = array[0];
            } else {
                forecastDesc = array[1];
            }
            mProgressBar.setVisibility(VISIBLE);
            mProgressBar.setMax(value + 1);
            mProgressBar.setProgress(value + 1);
            mProgressBar.setProgressDrawable(getProgressDrawable("drySkin", value));
            mProgressBar.postInvalidate();

            ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
            // A value of 3 gives 0.09 × 4 × 173 = 62.28 dp.
            params.height = DensityUtil.dp2px((float) (0.09 * (value + 1) * 173));
            mProgressBar.setLayoutParams(params);
        } else if (info.wateringNeedsIndex12hour != null) {
            setVisibility(View.VISIBLE);
            // Same steps as the dry-skin branch, using the watering-needs list and type key.
            WaterIndexInfo item = info.wateringNeedsIndex12hour;
            dateText.setText(TimeUtils.formatDate(item.fcstValid.get(position)));
            weekText.setText(TimeUtils.getWeekName(getContext(), item.fcstValid.get(position)));
            int value = item.wateringNeedsIndex.get(position);
            String[] array = WeatherUtils.getLifeIndexTexts(getContext(), "wateringNeeds", value);
            if (TextUtils.isEmpty(array[1])) {
                forecastDesc = array[0];
            } else {
                forecastDesc = array[1];
            }
            mProgressBar.setVisibility(VISIBLE);
            mProgressBar.setMax(value + 1);
            mProgressBar.setProgress(value + 1);
            mProgressBar.setProgressDrawable(getProgressDrawable("wateringNeeds", value));
            mProgressBar.postInvalidate();

            ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
            params.height = DensityUtil.dp2px((float) (0.09 * (value + 1) * 173));
            mProgressBar.setLayoutParams(params);
        } else if (info.travelIndex12hour != null) {
            setVisibility(View.VISIBLE);
            dateText.setText(TimeUtils.formatDate(info.travelIndex12hour.fcstValid.get(position)));
            weekText.setText(TimeUtils.getWeekName(getContext(), info.travelIndex12hour.fcstValid.get(position)));
            int value = info.travelIndex12hour.leisureTravelIndex.get(position);
            String[] array = WeatherUtils.getLifeIndexTexts(getContext(), "travel", value);
            if (TextUtils.isEmpty(array[1])) {
                forecastDesc = array[0];
            } else {
                forecastDesc = array[1];
            }
            mProgressBar.setVisibility(VISIBLE);
            // Travel uses the raw value with no +1 for both the bar range and the height, so a
            // value of 0 gives a max of 0 and a zero height.
            mProgressBar.setMax(value);
            mProgressBar.setProgress(value);
            mProgressBar.setProgressDrawable(getProgressDrawable("travel", value));
            mProgressBar.postInvalidate();

            ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
            params.height = DensityUtil.dp2px((float) (0.09 * (value) * 173));
            mProgressBar.setLayoutParams(params);
        }
    }

    /**
     * Maps the status colour resource id that WeatherUtils returns for this type and value to the
     * matching bar drawable. Ids are compared by value, and any id outside the six listed colours
     * falls back to the normal drawable.
     */
    private Drawable getProgressDrawable(String type, int value) {
        int colorId = WeatherUtils.getLifeIndexColor(getContext(), type, value);
        if (colorId == R.color.life_index_status_great) {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_great);
        } else if (colorId == R.color.life_index_status_good) {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_good);
        } else if (colorId == R.color.life_index_status_normal) {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_normal);
        } else if (colorId == R.color.life_index_status_light_bad) {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_light_bad);
        } else if (colorId == R.color.life_index_status_bad) {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_bad);
        } else if (colorId == R.color.life_index_status_center_blue) {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_center_blue);
        } else {
            return getContext().getResources().getDrawable(R.drawable.bg_life_index_progress_status_normal);
        }
    }

    /**
     * Maps a breathing index from 1 to 10 onto the allergy strings numbered 6 to 15, which is
     * index plus five; for example, 4 gives allergy_txt_allergy9. Any other value, 0 included,
     * returns an empty string.
     */
    private String getForecastDesc(int breathingIndex) {
        Context context = getContext();
        String desc = "";
        switch (breathingIndex) {
            case 1:
                desc = context.getString(R.string.allergy_txt_allergy6);
                break;
            case 2:
                desc = context.getString(R.string.allergy_txt_allergy7);
                break;
            case 3:
                desc = context.getString(R.string.allergy_txt_allergy8);
                break;
            case 4:
                desc = context.getString(R.string.allergy_txt_allergy9);
                break;
            case 5:
                desc = context.getString(R.string.allergy_txt_allergy10);
                break;
            case 6:
                desc = context.getString(R.string.allergy_txt_allergy11);
                break;
            case 7:
                desc = context.getString(R.string.allergy_txt_allergy12);
                break;
            case 8:
                desc = context.getString(R.string.allergy_txt_allergy13);
                break;
            case 9:
                desc = context.getString(R.string.allergy_txt_allergy14);
                break;
            case 10:
                desc = context.getString(R.string.allergy_txt_allergy15);
                break;
        }
        return desc;
    }
}
