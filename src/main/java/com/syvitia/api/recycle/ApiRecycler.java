package com.syvitia.api.recycle;

/**
 * Keeps the recyclable calls that wrap() registers until they are taken or recycled.
 */
public interface ApiRecycler {

    void register(RecyclableApiCall recyclable);

    void unregister(RecyclableApiCall recyclable);
}
