package com.syvitia.api.recycle;

import com.syvitia.api.core.call.ApiCall;

/**
 * A wrapper for ApiCall object that be recyclable.
 */
final public class RecyclableApiCall<T> {
    private ApiCall<T> apiCall = null;
    private ApiRecycler mApiRecycler;

    private RecyclableApiCall(ApiCall<T> apiCall, ApiRecycler apiRecycler) {
        this.apiCall = apiCall;
        mApiRecycler = apiRecycler;
    }

    /**
     * Wraps an ApiCall object with this wrapper and register to recycler if possible.
     */
    public static <T> RecyclableApiCall<T> wrap(ApiCall<T> apiCall) {
        if (apiCall != null) {
            ApiRecycler recycler = apiCall.getRecycler();
            // The recycler is captured at wrap time. With no recycler the wrapper still works but
            // is never recycled by recycleAll.
            RecyclableApiCall<T> rApiCall = new RecyclableApiCall<T>(apiCall, recycler);

            if (recycler != null) {
                recycler.register(rApiCall);
            }
            return rApiCall;
        }
        return null;
    }

    /**
     * Take out the wrapped object. It will be detached from recycler.
     * */
    public final ApiCall<T> takeApiCall() {
        // The wrapper is unregistered before the call is handed out, so a later recycleAll no
        // longer touches it. After a take or a recycle, further takes return null.
        if (mApiRecycler != null && apiCall != null) {
            mApiRecycler.unregister(this);
            mApiRecycler = null;
        }

        ApiCall<T> aCall = this.apiCall;
        this.apiCall = null;
        return aCall;
    }

    /**
     * Recycle this object. It drops the wrapped object and the recycler reference.
     */
    public final void recycle() {
        this.apiCall = null;
        this.mApiRecycler = null;
    }
}
