package com.syvitia.android.weather.desk_widget;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.bean.WidgetItem;
import com.syvitia.android.weather.desk_widget.choose.activity.PictureWidgetChooseActivity;
import com.syvitia.android.weather.desk_widget.choose.activity.PinkPantherWidgetChooseActivity;
import com.syvitia.android.weather.desk_widget.choose.activity.RealityWidgetChooseActivity;
import com.syvitia.android.weather.desk_widget.choose.activity.RolexWidgetChooseActivity;
import com.syvitia.android.weather.desk_widget.choose.activity.StarWidgetChooseActivity;
import com.syvitia.android.weather.desk_widget.choose.activity.WatchWidgetChooseActivity;
import com.syvitia.android.weather.desk_widget.provider.PictureProvider;
import com.syvitia.android.weather.desk_widget.provider.PinkPantherProvider;
import com.syvitia.android.weather.desk_widget.provider.RealityProvider;
import com.syvitia.android.weather.desk_widget.provider.RolexProvider;
import com.syvitia.android.weather.desk_widget.provider.StarProvider;
import com.syvitia.android.weather.desk_widget.provider.WatchProvider;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceInfo;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceRs;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget manager: lists the widget styles (paid ones marked, as /widget/resource says); a row
 * opens that style's screen to preview it and add it to the home screen.
 */
public class AppWidgetManagerActivity extends BaseActivity {

    private static final Class<?>[] PROVIDERS = {StarProvider.class, WatchProvider.class, PinkPantherProvider.class,
            PictureProvider.class, RolexProvider.class, RealityProvider.class};
    private static final int[] THUMBNAILS = {R.drawable.weather_astrolabe_1, R.drawable.bg_watch_widget_thumbnail,
            R.drawable.bg_pink_panther_thumbnail, R.drawable.bg_picture_widget_thumbnail, R.drawable.bg_rolex_widget_thumbnail,
            R.drawable.bg_reality_widget_thumbnail};
    /** The widgets' sizes in home-screen cells, as their appwidget-provider files give them. */
    private static final String[] GRID_NUMS = {"4x2", "2x2", "4x2", "4x2", "4x2", "4x2"};

    private AppWidgetAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppWidgetManagerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_widget_manager;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppWidgetAdapter(this);
        adapter.onItemClickListener = (view, position) -> openStyle(position);
        recyclerView.setAdapter(adapter);
        showItems();
    }

    @Override
    protected void loadData() {
        WeatherCore.getInstance().getWidgetModule().getAppResourceInfo(new HttpApiCallBack<AppWidgetResourceRs>(this) {
            @Override
            public void onResult(int errCode, String msg, AppWidgetResourceRs rs) {
                if (errCode == 0 && rs.list != null) {
                    WeatherCore.getInstance().getWidgetModule().saveWidgetResourceList(rs.list);
                    showItems();
                }
            }
        });
    }

    private void showItems() {
        List<AppWidgetResourceInfo> resources = WeatherCore.getInstance().getWidgetModule().getWidgetResourceList();
        List<WidgetItem> items = new ArrayList<>();
        for (int i = 0; i < PROVIDERS.length; i++) {
            WidgetItem item = new WidgetItem();
            item.gridNum = GRID_NUMS[i];
            item.iconResId = THUMBNAILS[i];
            item.isPay = isPay(resources, DesktopWidgetUtil.getWidgetStyleId(PROVIDERS[i]));
            items.add(item);
        }
        adapter.setData(items);
    }

    /** As the style screens decide: paid unless the resource list says otherwise. */
    private static boolean isPay(List<AppWidgetResourceInfo> resources, int styleId) {
        for (AppWidgetResourceInfo info : resources) {
            if (info.widget_id == styleId) {
                return info.is_pro == 1;
            }
        }
        return true;
    }

    private void openStyle(int position) {
        switch (position) {
            case 0:
                StarWidgetChooseActivity.launch(this, true);
                break;
            case 1:
                WatchWidgetChooseActivity.launch(this, true);
                break;
            case 2:
                PinkPantherWidgetChooseActivity.launch(this, true);
                break;
            case 3:
                PictureWidgetChooseActivity.launch(this, true);
                break;
            case 4:
                RolexWidgetChooseActivity.launch(this, true);
                break;
            default:
                RealityWidgetChooseActivity.launch(this, true);
                break;
        }
    }
}
