/*
 * Hosts a full-screen ad. A caller packs a unit id, an app position and three game fields from an
 * ad item into an Intent, and onCreate reads them back and asks AdUtils to build the ad view
 * inside this activity. The activity closes itself when the unit id is missing or no view is
 * built, and the back key closes the shown view before normal handling.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.weather.core.R;

public class AdActivity extends Activity {
    public static final String ADTAG_POSITION = "ADTAG_POSITION";
    public static final String APP_AD_POSITION = "APP_AD_POSITION";
    public static final String GAME_ID = "GAME_ID";
    public static final String GAME_AD_POSITION = "GAME_AD_POSITION";

    public static final String GAME_CP_AD_POSITION = "GAME_CP_AD_POSITION";

    int unitid = 0;
    String app_ad_position;
    String game_id,game_ad_position,game_cp_ad_position;
    private BaseView baseView;

    public static void startAdActivity(Context context, int unitid, String app_ad_position, GetAdListItem adListItem) {
        // Falls back to the caller's context only when no application context is returned; Android
        // requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity context
        // such as this one.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Intent intent = new Intent(context, AdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ADTAG_POSITION, unitid);
        intent.putExtra(APP_AD_POSITION, app_ad_position);
        intent.putExtra(GAME_ID, adListItem.getGame_id());
        intent.putExtra(GAME_AD_POSITION, adListItem.getGame_ad_position());
        intent.putExtra(GAME_CP_AD_POSITION, adListItem.getGame_cp_ad_position());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        unitid = getIntent().getIntExtra(ADTAG_POSITION, 0);
        app_ad_position = getIntent().getStringExtra(APP_AD_POSITION);
        game_id = getIntent().getStringExtra(GAME_ID);
        game_ad_position = getIntent().getStringExtra(GAME_AD_POSITION);
        game_cp_ad_position = getIntent().getStringExtra(GAME_CP_AD_POSITION);
        // 0 is the getIntExtra default when the extra is absent, so such a launch shows nothing
        // and closes at once.
        if(unitid == 0){
            finish();
            return;
        }
        baseView = AdUtils.getInstance().showAdByAdActivity(this, unitid,app_ad_position, game_id, game_ad_position,game_cp_ad_position);
        if(baseView == null){
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The view is closed first; the default handling then runs, which for the back key
            // finishes the activity.
            if(baseView != null){
                baseView.close();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
