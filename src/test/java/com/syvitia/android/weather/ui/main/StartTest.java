package com.syvitia.android.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.guide.StartGuideActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * S2, and the README's start command: the app from its launcher intent to the home screen, with the
 * device at -Dlocation=lat,lon (London by default); each screen's texts are printed and the home
 * screen is saved as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherReachesHomeWithTheWeatherOfTheDevicesCity() throws Exception {
        String[] at = System.getProperty("location", "51.5074,-0.1278").split(",");
        HomeRun.startServers();
        HomeRun.placeDevice(Double.parseDouble(at[0]), Double.parseDouble(at[1]));

        Activity splash = Robolectric.buildActivity(LoadingActivity.class, HomeRun.launcherIntent()).setup().get();
        System.out.println("[splash] first launch: " + splash.isFinishing());
        Activity guide = HomeRun.next();
        assertEquals(StartGuideActivity.class, guide.getClass());
        System.out.println("[guide] " + HomeRun.texts(guide.getWindow().getDecorView()));
        guide.findViewById(R.id.btnGuideStart).performClick();
        Activity search = HomeRun.next();
        System.out.println("[search] " + HomeRun.texts(search.getWindow().getDecorView()));
        Activity[] home = new Activity[1];
        HomeRun.waitFor(() -> (home[0] = HomeRun.next()) != null);
        assertEquals(MainHomeActivity.class, home[0].getClass());
        PlaceItem place = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        TextView temp = home[0].findViewById(R.id.placeTemp);
        HomeRun.waitFor(() -> temp.getText().length() > 0);
        String shown = HomeRun.texts(home[0].getWindow().getDecorView());
        System.out.println("[home] " + shown);
        System.out.println("[home] city " + place.city + ", " + temp.getText() + ", "
                + ((TextView) home[0].findViewById(R.id.placeWeather)).getText());
        assertTrue(shown.contains(place.city));
        HomeRun.screenshot(home[0], new File("target/home-screen.png"));
    }
}
