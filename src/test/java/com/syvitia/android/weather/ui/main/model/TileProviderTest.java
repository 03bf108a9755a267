package com.syvitia.android.weather.ui.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.Tile;
import com.syvitia.stubs.tiles.TileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileProviderTest {

    @Test
    public void framesFetchTheirTilesFromTheTileServerSetting() throws Exception {
        TileServer.start();
        Tile observed = new NormalTileProvider(1700000000L, "twcRadarMosaic", "k").getTile(1, 2, 3);
        Bitmap image = BitmapFactory.decodeByteArray(observed.data, 0, observed.data.length);
        assertEquals(256, image.getWidth());

        Tile forecast = new SatradTileProvider(1700000000L, 1700003600L, "radarFcst", "k").getTile(1, 2, 3);
        assertEquals(256, BitmapFactory.decodeByteArray(forecast.data, 0, forecast.data.length).getHeight());
        // a series key that could not be read ("") is refused
        assertNull(new NormalTileProvider(1700000000L, "sat", "").getTile(1, 2, 3));
    }
}
