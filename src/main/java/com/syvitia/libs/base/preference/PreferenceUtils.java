package com.syvitia.libs.base.preference;

import com.syvitia.libs.core.prefs.PrefStore;

/**
 * The app's name for the statistics preferences (the same file as PrefStore).
 */
public class PreferenceUtils extends PrefStore {
}
