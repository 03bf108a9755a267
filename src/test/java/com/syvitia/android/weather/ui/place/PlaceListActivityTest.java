package com.syvitia.android.weather.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.PlaceModule;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {
    private final List<PlaceChangedEvent> changes = new ArrayList<>();

    @Subscribe
    public void onChanged(PlaceChangedEvent event) {
        changes.add(event);
    }

    private static PlaceItem place(long id, String city) {
        PlaceItem place = new PlaceItem();
        place.id = id;
        place.city = place.nickname = city;
        return place;
    }

    @Test
    public void followedPlacesAreListedAndAPickedOneBecomesCurrent() {
        PlaceModule places = WeatherCore.getInstance().getPlaceModule();
        places.setCurrItem(place(101, "London"));
        places.setCurrItem(place(107, "Tokyo"));
        PlaceListActivity screen = Robolectric.buildActivity(PlaceListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.placeList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("London", list.getAdapter().getItem(0));
        assertEquals(1, list.getCheckedItemPosition());

        EventBus.getDefault().register(this);
        shadowOf(list).performItemClick(0);
        EventBus.getDefault().unregister(this);
        assertEquals("London", places.getCurrItem().city);
        assertEquals(1, changes.size());
        assertTrue(screen.isFinishing());
    }
}
