package com.syvitia.android.weather.ui.life_index.adatper;

import android.content.Context;

/**
 * The cards that can be added, in the same rows as the cards in use.
 */
public class AddItemAdapter extends UsingAdapter {

    public AddItemAdapter(Context context) {
        super(context);
    }
}
