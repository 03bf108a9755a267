package com.syvitia.app.framework.wl.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.permission.PermissionHelper;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.widget.TitleBarView;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * Base of the app's screens: creates and attaches the screen's presenter, finds its title bar,
 * shows the waiting dialog, keeps the screen on as set and, for screens that give getLayoutId(),
 * runs the setContentView / initView / loadData template.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The layout's TitleBarView with id title_bar, found whenever the content is set.
     */
    protected TitleBarView titleBar;

    /**
     * Set by screens once onActivityResult has handled a result.
     */
    protected boolean activityResultHandled;

    private ActivityPresenter presenter;
    private ProgressDialog waitingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable releaseScreen = () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initView();
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshKeepScreenOn();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(releaseScreen);
        showWaitingDialog(0, false);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * The screen's presenter, or null for screens without one.
     */
    public ActivityPresenter createPresenter() {
        return null;
    }

    public ActivityPresenter getPresenter() {
        return presenter;
    }

    /**
     * The owner that HttpApiCallBacks of this screen are bound to.
     */
    public LifecycleOwner getLifecycleBinder() {
        return this;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    /**
     * Called before super.onCreate: status and navigation bars become translucent, so screens pad
     * their content by the bar heights (ScreenUtils).
     */
    public void setTranslucentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initTitleBar();
    }

    public void initTitleBar() {
        View view = findViewById(R.id.title_bar);
        titleBar = view instanceof TitleBarView ? (TitleBarView) view : null;
    }

    /**
     * Shows the waiting dialog with the given message, or hides it.
     */
    public void showWaitingDialog(int msgResId, boolean show) {
        if (!show) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(true);
        }
        waitingDialog.setMessage(getString(msgResId));
        waitingDialog.show();
    }

    /**
     * Keeps the screen on as the settings ask, by whether the device is charging: for that many
     * seconds, -1 for as long as the screen is shown, 0 not at all.
     */
    public void refreshKeepScreenOn() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int seconds = charging ? ConfigMng.getKeyKeepScreenOnWithPower() : ConfigMng.getKeyKeepScreenOnWithBattery();
        handler.removeCallbacks(releaseScreen);
        if (seconds == 0) {
            releaseScreen.run();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (seconds > 0) {
            handler.postDelayed(releaseScreen, seconds * 1000L);
        }
    }

    /**
     * Screens that must not be left with the back key return false.
     */
    public boolean allowsBack() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (allowsBack()) {
            super.onBackPressed();
        }
    }
}
