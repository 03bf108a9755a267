package com.syvitia.android.weather.ui.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.PlaceModule;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed places; a pick makes it the current place (PlaceChangedEvent) and goes back.
 */
public class PlaceListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, PlaceListActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.home_txt_places);
        PlaceModule places = WeatherCore.getInstance().getPlaceModule();
        List<PlaceItem> items = new ArrayList<>(places.getPlaceCacheList());
        List<String> names = new ArrayList<>();
        for (PlaceItem item : items) {
            String name = TextUtils.isEmpty(item.nickname) ? item.city : item.nickname;
            names.add(item.equals(places.getCurrItem()) ? getString(R.string.home_txt_current_place, name) : name);
        }
        ListView listView = findViewById(R.id.placeList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            places.setCurrItem(items.get(position));
            EventBus.getDefault().post(new PlaceChangedEvent());
            finish();
        });
    }
}
