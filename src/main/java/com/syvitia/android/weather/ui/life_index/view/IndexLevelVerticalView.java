/*
 * Holds five level slots, each an icon and a number label, inflated from one layout. setLevelNum
 * fills one slot per call, where num picks the slot in reverse order and level is the number
 * written into it. Slots never filled keep whatever visibility the layout gives them.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;

public class IndexLevelVerticalView extends RelativeLayout {
    private ImageView levelIcon1;
    private ImageView levelIcon2;
    private ImageView levelIcon3;
    private ImageView levelIcon4;
    private ImageView levelIcon5;

    private TextView levelNum1;
    private TextView levelNum2;
    private TextView levelNum3;
    private TextView levelNum4;
    private TextView levelNum5;

    public IndexLevelVerticalView(Context context) {
        super(context);
        initView();
    }

    public IndexLevelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexLevelVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this, and setLevelNum relies on these fields being bound, since it
     * dereferences them without a null check.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_index_level_vertical, this);
        levelIcon1 = (ImageView) findViewById(R.id.levelIcon1);
        levelIcon2 = (ImageView) findViewById(R.id.levelIcon2);
        levelIcon3 = (ImageView) findViewById(R.id.levelIcon3);
        levelIcon4 = (ImageView) findViewById(R.id.levelIcon4);
        levelIcon5 = (ImageView) findViewById(R.id.levelIcon5);

        levelNum1 = (TextView) findViewById(R.id.levelNum1);
        levelNum2 = (TextView) findViewById(R.id.levelNum2);
        levelNum3 = (TextView) findViewById(R.id.levelNum3);
        levelNum4 = (TextView) findViewById(R.id.levelNum4);
        levelNum5 = (TextView) findViewById(R.id.levelNum5);
    }

    /**
     * num 0 maps to slot 5 and num 4 to slot 1, so setLevelNum(7, 1) shows levelIcon4 and writes
     * "7" into levelNum4. Any num outside 0 to 4 changes nothing. The icon is only ever made
     * visible here, so a slot once shown stays shown on later calls.
     */
    public final void setLevelNum(int level, int num) {
        switch (num) {
            case 0:
                levelIcon5.setVisibility(VISIBLE);
                levelNum5.setText(String.valueOf(level));
                break;
            case 1:
                levelIcon4.setVisibility(VISIBLE);
                levelNum4.setText(String.valueOf(level));
                break;
            case 2:
                levelIcon3.setVisibility(VISIBLE);
                levelNum3.setText(String.valueOf(level));
                break;
            case 3:
                levelIcon2.setVisibility(VISIBLE);
                levelNum2.setText(String.valueOf(level));
                break;
            case 4:
                levelIcon1.setVisibility(VISIBLE);
                levelNum1.setText(String.valueOf(level));
                break;
        }
    }
}
