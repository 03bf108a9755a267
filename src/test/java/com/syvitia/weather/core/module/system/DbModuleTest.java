package com.syvitia.weather.core.module.system;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.DaoMasterSys;
import com.syvitia.weather.core.dao.model.ReportEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** H4: link_sys.db opens, and one of an older schema is upgraded with its rows kept. */
@RunWith(RobolectricTestRunner.class)
public class DbModuleTest {

    @Test
    public void anOlderDatabaseIsUpgraded() {
        WeatherCore core = WeatherCore.getInstance();
        assertEquals(2, core.getDbModule().initState);
        core.getDbModule().dbSys.close();
        File file = new File(core.getAppContext().getApplicationInfo().dataDir + "/databases/" + DbModule.DB_SYS_NAME);
        file.delete();
        // the first schema: accounts only
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE \"ACCOUNT_INFO\" (\"USER_NAME\" TEXT PRIMARY KEY NOT NULL,\"USER_ID\" TEXT,"
                + "\"NICK_NAME\" TEXT,\"USER_EMAIL\" TEXT,\"USER_AVATAR\" TEXT,\"LAST_MODIFY_TIME\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO ACCOUNT_INFO (USER_NAME, USER_ID, LAST_MODIFY_TIME) VALUES ('ann', '42', 1)");
        old.setVersion(1);
        old.close();

        DbModule db = new DbModule();
        db.onCreate(core);
        assertEquals(2, db.initState);
        assertEquals(DaoMasterSys.SCHEMA_VERSION, db.dbSys.getVersion());
        assertEquals("42", db.getDaoSessionSys().getAccountInfoDao().load("ann").getUserId());
        db.getDaoSessionSys().getReportEventInfoDao().insert(new ReportEventInfo(null, "[]", 0));
        assertEquals(1, db.getDaoSessionSys().getReportEventInfoDao().count());
        assertEquals(0, db.getDaoSessionSys().getBannerInfoAdDao().count());
        db.dbSys.close();
    }
}
