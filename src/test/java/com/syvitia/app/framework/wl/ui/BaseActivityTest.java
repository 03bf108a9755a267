package com.syvitia.app.framework.wl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.app.framework.wl.ui.widget.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Presenter extends BasePresenter {
        int registered;

        @Override
        public void registerListeners() {
            registered++;
        }
    }

    /** A screen laid out by the template, with a title bar. */
    public static class Screen extends BaseActivity {
        @Override
        public ActivityPresenter createPresenter() {
            return new Presenter();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_common_no_data;
        }

        @Override
        protected void initView() {
            TitleBarView bar = new TitleBarView(this);
            bar.setId(R.id.title_bar);
            TextView title = new TextView(this);
            title.setId(R.id.title_bar_title);
            View up = new View(this);
            up.setId(R.id.title_bar_up);
            bar.addView(title);
            bar.addView(up);
            setContentView(bar);
        }
    }

    @Test
    public void screenStartsWithItsPresenterTitleBarAndWaitingDialog() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Presenter presenter = (Presenter) screen.getPresenter();
        assertEquals(1, presenter.registered);
        assertSame(screen, presenter.getCallbackOwner());

        screen.titleBar.setTitle(R.string.msg_waiting);
        assertEquals(screen.getString(R.string.msg_waiting),
                ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());

        screen.showWaitingDialog(R.string.msg_waiting, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        screen.showWaitingDialog(R.string.msg_waiting, false);
        assertFalse(dialog.isShowing());

        // on battery the screen is kept on for the set seconds (10 unless set)
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertTrue((screen.getWindow().getAttributes().flags & keepOn) != 0);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, screen.getWindow().getAttributes().flags & keepOn);

        screen.titleBar.setBackClickFinish(screen);
        screen.findViewById(R.id.title_bar_up).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertNull(presenter.getCallbackOwner());
    }
}
