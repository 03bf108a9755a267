/*
 * Binds one hourly entry of mosquito-index data into the inherited date, weekday and progress
 * views, hiding the view when that entry does not exist.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvitia.android.weather.ui.widget.BaseSingleCommonLifeProgressView;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.MosquitoIndexInfo;

public class MosquitoSingleProgressView extends BaseSingleCommonLifeProgressView {
    public MosquitoSingleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosquitoSingleProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void bindIndexInfo(BaseLifeIndexInfo indexInfo, int position) {
        // Other BaseLifeIndexInfo types are ignored and leave the view as it was.
        if (indexInfo instanceof MosquitoIndexInfo) {
            MosquitoIndexInfo info = (MosquitoIndexInfo) indexInfo;
            // The size of the num list decides whether the position exists, and the date and
            // evening-index lists are then read at that same position, so they must be at least as
            // long.
            if (position >= info.mosquitoIndex24hour.num.size()) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
                MosquitoIndexInfo.DetailInfo detailInfo = info.mosquitoIndex24hour;
                dateText.setText(TimeUtils.formatDate(detailInfo.fcstValid.get(position)));
                weekText.setText(TimeUtils.getWeekName(getContext(), detailInfo.fcstValid.get(position)));
                // With max 5, an index of 3 fills three fifths of the bar.
                mProgressBar.setMax(5);
                mProgressBar.setProgress(detailInfo.eveningMosquitoIndex.get(position));
            }
        }
    }
}
