package com.syvitia.weather.core.listener;

public interface RedCntJNIListener {
    /** A red dot flag (its stored key) was set. */
    void OnRedotUpdateOK(String key);
}
