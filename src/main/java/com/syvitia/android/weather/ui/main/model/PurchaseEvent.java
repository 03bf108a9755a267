package com.syvitia.android.weather.ui.main.model;

/**
 * Asks the screen on top to buy subsId; viewPos 0 is a purchase, eventType the report code of
 * where it was asked.
 */
public class PurchaseEvent {
    public int viewPos;
    public String subsId;
    public int detailTypePos;
    public int eventType;

    public PurchaseEvent(int viewPos, String subsId, int eventType) {
        this.viewPos = viewPos;
        this.subsId = subsId;
        this.eventType = eventType;
    }
}
