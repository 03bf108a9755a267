package com.syvitia.android.weather.ui.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.search.presenter.SearchPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user follows, the current one checked; picking one makes it current.
 */
public class PlaceListActivity extends BaseActivity {

    private ListView list;
    private List<PlaceItem> places;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlaceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.place_txt_title);
        list = findViewById(R.id.placeList);
        list.setEmptyView(findViewById(R.id.placeEmpty));
        list.setOnItemClickListener((parent, view, position, id) -> {
            WeatherCore.getInstance().getPlaceModule().setCurrItem(places.get(position));
            EventBus.getDefault().post(new PlaceChangedEvent());
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        places = new ArrayList<>(WeatherCore.getInstance().getPlaceModule().getPlaceCacheList());
        List<String> names = new ArrayList<>();
        for (PlaceItem place : places) {
            names.add(SearchPresenter.getDisplayName(place));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int current = places.indexOf(WeatherCore.getInstance().getPlaceModule().getCurrItem());
        if (current >= 0) {
            list.setItemChecked(current, true);
        }
    }
}
