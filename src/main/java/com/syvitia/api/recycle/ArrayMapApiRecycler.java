/*
 * Tracks live RecyclableApiCall wrappers in a map keyed by the wrapper itself, so single calls can
 * be added or dropped and recycleAll can empty every wrapper and then clear the map.
 */
package com.syvitia.api.recycle;

import androidx.collection.ArrayMap;

/**
 * A recycler based on ArrayMap.
 */
final public class ArrayMapApiRecycler implements ApiRecycler {

    private volatile ArrayMap<RecyclableApiCall, RecyclableApiCall> recyclables;

    @Override
    public final void register(RecyclableApiCall recyclable) {
        // The map is built on the first register, and the second null check under the instance
        // lock keeps concurrent first registers to a single map.
        if (recyclables == null) {
            synchronized (this) {
                if (recyclables == null) {
                    recyclables = new ArrayMap<RecyclableApiCall, RecyclableApiCall>();
                }
            }
        }

        synchronized (recyclables) {
            recyclables.put(recyclable, recyclable);
        }
    }

    @Override
    public final void unregister(RecyclableApiCall recyclable) {
        // Until the first register the map is null, so unregister and recycleAll do nothing.
        if (recyclables != null) {
            synchronized (recyclables) {
                recyclables.remove(recyclable);
            }
        }
    }

    public final void recycleAll() {
        if (recyclables != null) {
            synchronized (recyclables) {
                for (RecyclableApiCall apiCall : recyclables.values()) {
                    apiCall.recycle();
                }
                recyclables.clear();
            }
        }
    }
}
