package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appsinnova.android.weather.R;

/**
 * The popups of the index and weather cards: an explanation tip under a value, or the card's
 * "more" menu (0: manage the cards, 1: remove this card).
 */
public class IndexMenuPopup {

    private PopupWindow popupWindow;

    /**
     * Shows the text as a tip under the anchor, offset by the given pixels.
     */
    public void show(Context context, String text, View anchor, int xOff, int yOff) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_index_tip, null);
        ((TextView) view.findViewById(R.id.tip_text)).setText(text);
        popupWindow = createPopup(view);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void show(Context context, View anchor, final MenuItemListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_index_menu, null);
        popupWindow = createPopup(view);
        view.findViewById(R.id.menu_manage).setOnClickListener(v -> select(listener, 0));
        view.findViewById(R.id.menu_remove).setOnClickListener(v -> select(listener, 1));
        popupWindow.showAsDropDown(anchor);
    }

    private PopupWindow createPopup(View view) {
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        return popup;
    }

    private void select(MenuItemListener listener, int menuItem) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onMoreMenuItemSelected(menuItem);
        }
    }

    public interface MenuItemListener {
        void onMoreMenuItemSelected(int menuItem);
    }
}
