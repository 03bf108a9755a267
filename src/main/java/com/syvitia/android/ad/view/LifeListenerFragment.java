package com.syvitia.android.ad.view;

import android.app.Fragment;
import android.os.Bundle;

/**
 * A view-less fragment added to the host activity so that an ad view follows its lifecycle.
 */
public class LifeListenerFragment extends Fragment {
    private LifeListener lifeListener;

    public void addLifeListener(LifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

    public void removeLifeListener() {
        lifeListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifeListener != null) {
            lifeListener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifeListener != null) {
            lifeListener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeListener != null) {
            lifeListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifeListener != null) {
            lifeListener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifeListener != null) {
            lifeListener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifeListener != null) {
            lifeListener.onDestroy();
        }
    }
}
