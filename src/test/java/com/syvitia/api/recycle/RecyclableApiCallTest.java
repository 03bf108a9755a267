package com.syvitia.api.recycle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.syvitia.api.core.call.ApiCall;

import org.junit.Test;

public class RecyclableApiCallTest {

    @Test
    public void recyclerDropsWhatWasNotTakenOut() {
        ArrayMapApiRecycler recycler = new ArrayMapApiRecycler();
        ApiCall<String> first = () -> recycler;
        ApiCall<String> second = () -> recycler;
        RecyclableApiCall<String> taken = RecyclableApiCall.wrap(first);
        RecyclableApiCall<String> left = RecyclableApiCall.wrap(second);

        assertSame(first, taken.takeApiCall());
        recycler.recycleAll();
        assertNull(left.takeApiCall());
        assertNull(taken.takeApiCall());
    }
}
