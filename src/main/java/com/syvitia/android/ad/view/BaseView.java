/*
 * Abstract base for self-served ad views. It holds the ad item, unit id, callback and a
 * per-impression UUID, and sends click, close and show reports through ServerApi. When attached to
 * an Activity window, it registers the subclass's LifeListener with a headless fragment, tagged
 * with the subclass's simple name, so the subclass receives the activity's lifecycle callbacks.
 * reportShowEvent sends an immediate show report and then schedules more at delays taken from
 * shared preferences. Each delayed report is sent only while the view is attached and not closed.
 */
package com.syvitia.android.ad.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;

import java.util.UUID;

public abstract class BaseView extends RelativeLayout {

    private final String TAG = "BaseView";

    /**
     * Root of the inflated ad content, assigned by subclasses.
     */
    public View mainView;

    /**
     * Sent with every server report and every callback notification.
     */
    public int unitid;

    /**
     * Fragment tag. It is "BaseView" unless the ad-item constructor replaces it with the
     * subclass's simple name, so views of the same class share one fragment per activity.
     */
    private String activityName = "BaseView";
    /**
     * Set by the subclass's close and read by the delayed show reports.
     */
    public boolean isClose = false;

    public GetAdListItem adListItem;
    public IGoogleAdmob iGoogleAdmob;

    /**
     * Identifies this impression in show and click reports. Only the ad-item constructor sets it.
     */
    private UUID uuid;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseView(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context);
        this.adListItem = adListItem;
        this.uuid = UUID.randomUUID();
        this.iGoogleAdmob = iGoogleAdmob;
        this.activityName = this.getClass().getSimpleName();
    }

    /**
     * An empty link makes a tap do nothing at all. The click report is sent only when an activity
     * can handle the link, but the callback is notified whenever the link is non-empty. NEW_TASK
     * lets the launch work from a non-activity context.
     */
    public void clickAd() {
        String url = adListItem.getAnd_url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
            clickAdReport();
        }
        if (null != iGoogleAdmob) {
            iGoogleAdmob.onClickedAd(3, unitid);
        }
    }

    public void clickAdReport() {
        if (adListItem != null) {
            ServerApi.adClick(getContext(), unitid, ServerApi.SELFSOURCE, adListItem, uuid);
            ServerApi.selfClickEvent(getContext(), adListItem, unitid);
        }
    }

    public abstract void close();

    public void closeAdReport() {
        if (adListItem != null) {
            ServerApi.adClose(getContext(), unitid, ServerApi.SELFSOURCE, adListItem);
        }
    }

    public abstract LifeListener getLifeListener();

    /**
     * Example: if the rule holds delays 1000 and 3000, one show report goes out now with delay 0,
     * and two more go out 1000 ms and 3000 ms later, each tagged with its delay.
     */
    public void reportShowEvent() {
        if (adListItem != null) {
            ServerApi.selfShowEvent(getContext(), adListItem, unitid, 0);
            ServerApi.adShow(getContext(), unitid, ServerApi.SELFSOURCE, 0, adListItem, uuid);
            for (int delay : SharedprefApi.getReportShowadRule(getContext())) {
                postDelayed(() -> {
                    // isAttachedToWindow needs API 19, so delayed reports are skipped on older
                    // versions. They are also skipped once the view is detached or closed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isAttachedToWindow() && !isClose) {
                        ServerApi.adShow(getContext(), unitid, ServerApi.SELFSOURCE, delay, adListItem, uuid);
                    }
                }, delay);
            }
        }
    }

    /**
     * Lifecycle registration happens on every attach, and only when the context is itself an
     * Activity.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = getActivity();
        if (activity != null) {
            addLifeListener(activity);
        }
        Log.e(TAG, "onAttachedToWindow:"); //控件和Window绑定的时候调用
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "onDetachedFromWindow:"); //控件和Window解绑的时候调用
    }

    /**
     * Adds the subclass's listener to the activity's shared lifecycle fragment, creating the
     * fragment if needed.
     */
    private void addLifeListener(Activity activity) {
        if (getLifeListener() != null) {
            LifeListenerFragment lifeListenerFragment = this.getLifeListenerFragment(activity);
            lifeListenerFragment.addLifeListener(getLifeListener());
        }
    }

    public void removeLifeListener(Activity activity) {
        if (getLifeListener() != null) {
            LifeListenerFragment lifeListenerFragment = this.getLifeListenerFragment(activity);
            lifeListenerFragment.removeLifeListener();
        }
    }

    private LifeListenerFragment getLifeListenerFragment(Activity activity) {
        return getLifeListenerFragment(activity.getFragmentManager());
    }

    /**
     * 添加生命周期的空Fragment，用于监听生命周期
     */
    private LifeListenerFragment getLifeListenerFragment(FragmentManager fragmentManager) {
        // Reuses a fragment already stored under this tag. commitAllowingStateLoss lets the add go
        // through even after the activity's state is saved; the commit runs asynchronously.
        LifeListenerFragment current = (LifeListenerFragment) fragmentManager.findFragmentByTag(activityName);
        if (current == null) {
            current = new LifeListenerFragment();
            fragmentManager.beginTransaction().add(current, activityName).commitAllowingStateLoss();
        }
        return current;
    }

    /**
     * Returns null for any context that is not directly an Activity, including wrappers around
     * one.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }
}
