/*
 * Adapts a list of IndexManagerInfo entries into rows that each host one life-index view. Every
 * row uses the same shell layout. On bind the shell's container is emptied and a view is picked by
 * the entry's id: -1 gives a guide view, 6 an air-quality view, 7 an allergy view built from
 * breathing and pollen data, 8 a degree-day view, and any other id a common view. Index data is
 * looked up through WeatherCore for the current place's coordinates; if the place or data is
 * missing, the row stays empty.
 */
package com.syvitia.android.weather.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.view.AirQualityIndexView;
import com.syvitia.android.weather.ui.life_index.view.AllergyIndexView;
import com.syvitia.android.weather.ui.life_index.view.CommonLifeIndexView;
import com.syvitia.android.weather.ui.life_index.view.GddIndexView;
import com.syvitia.android.weather.ui.life_index.view.IndexBottomGuideView;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BreathIndexInfo;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;
import com.syvitia.weather.core.module.model.PlaceItem;

/**
 * 生活指数
 */
public class IndexLifeViewAdapter extends BaseRecyclerAdapter<IndexManagerInfo, RecyclerView.ViewHolder> {

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected IndexLifeViewAdapter() {
        super(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored: the shell is generic and its content is rebuilt in
        // onBindViewHolder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_life_layout, parent, false);
        return new IndexLifeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IndexLifeViewHolder) {
            IndexLifeViewHolder indexLifeViewHolder = (IndexLifeViewHolder) holder;
            indexLifeViewHolder.position = position;

            IndexManagerInfo indexManagerInfo = mDataList.get(position);
            // Guide row; setRestNum gets the list size minus one, e.g. 5 entries give 4.
            if(indexManagerInfo.id == -1) {
                // Recycled holders still contain the previous row's view, so each branch clears
                // the container first.
                indexLifeViewHolder.container.removeAllViews();
                IndexBottomGuideView guideView = new IndexBottomGuideView(mContext);
                guideView.setRestNum(mDataList.size() - 1);
                indexLifeViewHolder.container.removeAllViews();
                indexLifeViewHolder.container.addView(guideView);
            } else if(indexManagerInfo.id == 6) {
                // Clearing before the early returns means missing data leaves an empty row rather
                // than stale content.
                indexLifeViewHolder.container.removeAllViews();
                PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                if (placeItem == null || placeItem.geoPoint == null) {
                    return;
                }
                // Lookup is keyed by type name plus the current place's geoPoint x and y.
                BaseLifeIndexInfo aqiTrendInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo(WeatherUtils.getLifeIndexTypeName(indexManagerInfo.id), placeItem.geoPoint.x, placeItem.geoPoint.y);
                if (aqiTrendInfo == null) {
                    return;
                }
                AirQualityIndexView airQualityIndexView = new AirQualityIndexView(mContext);
                airQualityIndexView.setData(aqiTrendInfo);
                indexLifeViewHolder.container.addView(airQualityIndexView);
            } else if(indexManagerInfo.id == 7) {
                indexLifeViewHolder.container.removeAllViews();
                PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                if (placeItem == null || placeItem.geoPoint == null) {
                    return;
                }
                BaseLifeIndexInfo breathIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("breathing", placeItem.geoPoint.x, placeItem.geoPoint.y);
                BaseLifeIndexInfo pollenForecastInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("pollen", placeItem.geoPoint.x, placeItem.geoPoint.y);
                if(breathIndexInfo == null && pollenForecastInfo == null) {
                    return;
                }
                AllergyIndexView allergyIndexView = new AllergyIndexView(mContext);
                // Starts hidden and becomes visible only when at least one part has 12-hour data,
                // so an added view may stay GONE.
                allergyIndexView.setVisibility(View.GONE);
                if (breathIndexInfo != null && breathIndexInfo.breathingIndex12hour != null) {
                    allergyIndexView.setVisibility(View.VISIBLE);
                    BreathIndexInfo breathingIndex12hour = breathIndexInfo.breathingIndex12hour;
                    // Both gradient entries use the color of the first breathing value, so the bar
                    // is one color, also reused for the level text.
                    int[] colors = {allergyIndexView.getBreathingColor(breathingIndex12hour.breathingIndex.get(0).intValue()),
                            allergyIndexView.getBreathingColor(breathingIndex12hour.breathingIndex.get(0).intValue())};
                    allergyIndexView.progressView.setGradientColors(colors);
                    // The bar's maximum comes from getLifeIndexMaxLevel("breathing"); value and
                    // category are read from entry 0 of the 12-hour lists.
                    allergyIndexView.progressView.setMaxValue(WeatherUtils.getLifeIndexMaxLevel("breathing"));
                    allergyIndexView.progressView.setValue(breathingIndex12hour.breathingIndex.get(0).intValue());
                    allergyIndexView.valueText.setText(String.valueOf(breathingIndex12hour.breathingIndex.get(0)));
                    allergyIndexView.levelText.setText(breathingIndex12hour.breathingCategory.get(0));
                    allergyIndexView.levelText.setTextColor(colors[0]);
                }
                if (pollenForecastInfo != null && pollenForecastInfo.pollenForecast12hour != null) {
                    allergyIndexView.setVisibility(View.VISIBLE);
                    // Each pollen line fills its string resource with " / " plus the first
                    // category, e.g. "Low" becomes " / Low".
                    allergyIndexView.treeDescText.setText(allergyIndexView.getContext().getResources()
                            .getString(R.string.allergy_txt_allergy1,
                                    " / " + pollenForecastInfo.pollenForecast12hour.treePollenCategory.get(0)));
                    allergyIndexView.grassDescText.setText(allergyIndexView.getContext().getResources()
                            .getString(R.string.allergy_txt_allergy2,
                                    " / " + pollenForecastInfo.pollenForecast12hour.grassPollenCategory.get(0)));
                    allergyIndexView.ragweedDescText.setText(allergyIndexView.getContext().getResources()
                            .getString(R.string.allergy_txt_allergy3,
                                    " / " + pollenForecastInfo.pollenForecast12hour.ragweedPollenCategory.get(0)));
                }
                indexLifeViewHolder.container.removeAllViews();
                indexLifeViewHolder.container.addView(allergyIndexView);
            } else if(indexManagerInfo.id == 8) {
                indexLifeViewHolder.container.removeAllViews();
                PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                if (placeItem == null || placeItem.geoPoint == null) {
                    return;
                }
                BaseLifeIndexInfo gddInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("degreeDays", placeItem.geoPoint.x, placeItem.geoPoint.y);
                if(gddInfo == null) {
                    return;
                }
                GddIndexView gddIndexView = new GddIndexView(mContext);
                gddIndexView.setData(gddInfo);
                indexLifeViewHolder.container.removeAllViews();
                indexLifeViewHolder.container.addView(gddIndexView);
            } else {
                indexLifeViewHolder.container.removeAllViews();
                PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                if (placeItem == null || placeItem.geoPoint == null) {
                    return;
                }
                BaseLifeIndexInfo baseLifeIndexInfo = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo(WeatherUtils.getLifeIndexTypeName(indexManagerInfo.id), placeItem.geoPoint.x, placeItem.geoPoint.y);
                if (baseLifeIndexInfo == null) {
                    return;
                }
                CommonLifeIndexView commonLifeIndexView = new CommonLifeIndexView(mContext);
                commonLifeIndexView.setData(baseLifeIndexInfo);
                indexLifeViewHolder.container.removeAllViews();
                indexLifeViewHolder.container.addView(commonLifeIndexView);
            }
        }
    }

    /**
     * container is the shell's baseView; position is overwritten on every bind.
     */
    final class IndexLifeViewHolder extends RecyclerView.ViewHolder {
        int position;

        ViewGroup container;

        public IndexLifeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.baseView);
        }
    }

}
