package com.syvitia.api.core.call;

import com.syvitia.api.recycle.ApiRecycler;

/**
 * An API call that may belong to a recycler.
 */
public interface ApiCall<T> {

    ApiRecycler getRecycler();
}
