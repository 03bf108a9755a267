/*
 * Holds protected flags recording whether the page has been shown, its data loaded or a refresh
 * needed, and clears a start time on each pause. View creation, resume and visibility hints pass
 * straight to the base fragment.
 */
package com.syvitia.android.weather.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvitia.android.weather.ui.main.presenter.MainContract;
import com.syvitia.app.framework.wl.ui.BaseFragment;
import com.syvitia.common.LogUtils;

public class MainPageFragment extends BaseFragment<MainContract> {
    /**
     * markShown sets this and dataLoaded together, whatever argument it is given.
     */
    protected boolean       pageShown       = false;

    protected boolean       dataLoaded      = false;

    protected boolean       needsRefresh    = false;

    private long            startTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final void markShown(final boolean markUploadEvent) {
        this.pageShown = true;
        this.dataLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The start time resets on every pause. The log uses the runtime class name, so subclasses
        // are logged under their own names.
        startTime = 0;
        LogUtils.d("MainPageFragment", "onPause=" + getClass().getName());
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
