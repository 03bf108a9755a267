package com.syvitia.app.framework.wl.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syvitia.app.framework.wl.presenter.ActivityPresenter;

/**
 * Base of the app's pages: creates and attaches the page's presenter, of type P.
 */
public class BaseFragment<P> extends Fragment {

    /**
     * Work a page defers until it is first shown; the page clears it once done.
     */
    protected boolean lazyLoadPending = true;

    private ActivityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    public ActivityPresenter createPresenter() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return (P) presenter;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Shows or hides the host screen's waiting dialog.
     */
    public void showWaitingDialog(int msgResId, boolean show) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showWaitingDialog(msgResId, show);
        }
    }
}
