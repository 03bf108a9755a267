package com.syvitia.android.weather.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.search.SearchActivity;
import com.syvitia.app.framework.wl.ui.BaseActivity;

/**
 * The first launch's guide: the user chooses a city (the search screen's guide mode locates it),
 * which finishes the guide choice; home comes after.
 */
public class StartGuideActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, StartGuideActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_guide);
        findViewById(R.id.btnGuideStart).setOnClickListener(v -> {
            startActivity(new Intent(this, SearchActivity.class).putExtra("bundle_from_guide", true));
            finish();
        });
    }
}
