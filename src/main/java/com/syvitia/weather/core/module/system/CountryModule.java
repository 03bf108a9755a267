/*
 * Resolves a Country entry from a list that is read lazily from a JSON asset, with the
 * Russian-language asset chosen when the server language setting is "ru". The parsed list is
 * cached in a field after the first non-empty load. Each lookup method walks the list in order and
 * returns the first match: by device locale region, by phone-number prefix, by exact zone code, by
 * zone code plus region, or by region alone. removeCountryCode builds on the prefix lookup to
 * strip the calling code from an account string.
 */
package com.syvitia.weather.core.module.system;

import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.FileUtil;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.system.model.Country;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.ArrayList;

public class CountryModule extends BaseModule {

    private final String TAG = CountryModule.class.getSimpleName();

    /**
     * Cached parse result. It is null until getCountryList succeeds, and an empty list counts as
     * not loaded, so the asset is read again on the next call.
     */
    private ArrayList<Country> mCountryList = null;

    public Country getCurrentCountry() {
        String country = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = LocaleList.getDefault();
            // With more than one configured locale, the country of the first (preferred) entry is used.
            if (locales.size() > 1) {
                country = locales.get(0).getCountry();
            } else {
                // With one or no locale configured, the region comes from DeviceUtil's system
                // locale instead.
                country = DeviceUtil.getSystemLocale().getCountry();
            }
        } else {
            country = DeviceUtil.getSystemLocale().getCountry();
        }

        LogUtils.dt("getCurrentCountry==========1:reg:" + country);
        Country result = null;
        ArrayList<Country> countryList = getCountryList();
        int count = countryList.size();
        LogUtils.dt("getCurrentCountry==========size:" + count);
        for (int i = 0; i < count; i++) {
            Country co = countryList.get(i);
            // The comparison ignores case, so a list region of "us" matches the locale country
            // "US". The first matching entry wins.
            if (co.region.compareToIgnoreCase(country) == 0) {
                result = co;
                break;
            }
        }

        if (result == null) {
            LogUtils.dt("getCurrentCountry==========country is null");
            // When no region matches, such as when the locale has no country, the first entry of
            // the list is used.
            result = countryList.get(0);
        }
        return result;
    }

    /**
     * Matches by prefix, not by the exact code. After one leading "+" is dropped, the first
     * country in list order whose zoneCode begins the account is returned, so "+8613800000000"
     * matches an entry with "86". When one zone code is a prefix of another, whichever comes first
     * in the list is chosen. Returns null for an empty account or when nothing matches.
     */
    public Country getAccountCountryCode(String account) {
        if (!TextUtils.isEmpty(account)) {
            if (account.startsWith("+")) {
                account = account.substring(1);
            }
            for (Country country : getCountryList()) {
                if (account.startsWith(country.zoneCode)) {
                    return country;
                }
            }
        }
        return null;
    }

    public String removeCountryCode(String account) {
        Country country = getAccountCountryCode(account);
        if (country != null) {
            String code = country.zoneCode;
            int length;
            // account still has its "+" here, because getAccountCountryCode stripped only its own
            // copy. One extra character is therefore skipped: "+86138…" with code "86" gives
            // length 3.
            if (account.startsWith("+")) {
                length = code.length() + 1;
            } else {
                length = code.length();
            }
            // Strips only when something remains after the code. An account equal to the code,
            // such as "86" or "+86", is returned unchanged.
            if (account.length() > length) {
                account = account.substring(length);
            }
        }
        return account;
    }



    /**
     * Exact match on the zone code after one leading "+" is removed. Unlike getAccountCountryCode,
     * "861" does not match "86". Returns null on empty input or when nothing matches.
     */
    public Country quickMatchByCode(String zoneCode) {
        if (!TextUtils.isEmpty(zoneCode)) {
            if (zoneCode.startsWith("+")) {
                zoneCode = zoneCode.substring(1);
            }
            for (Country country : getCountryList()) {
                if (zoneCode.equals(country.zoneCode)) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Both zone code and region must match exactly, with case counted. Where several countries
     * share a zone code, this picks the one with the given region.
     */
    public Country quickMatchByCode(String zoneCode, String region) {
        if (!TextUtils.isEmpty(zoneCode) && !TextUtils.isEmpty(region)) {
            if (zoneCode.startsWith("+")) {
                zoneCode = zoneCode.substring(1);
            }
            for (Country country : getCountryList()) {
                if (zoneCode.equals(country.zoneCode) && region.equals(country.region)) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Case-sensitive exact match on region, unlike the case-insensitive comparison in
     * getCurrentCountry.
     */
    public Country quickMatchByRegion(String region) {
        if (!TextUtils.isEmpty(region)) {
            for (Country country : getCountryList()) {
                if (region.equals(country.region)) {
                    return country;
                }
            }
        }
        return null;
    }


    public ArrayList<Country> getCountryList() {
        if (mCountryList != null && mCountryList.size() > 0) {
            return mCountryList;
        }

        String fileName = "countries.json";
        // The asset is chosen only at load time. Once a non-empty list is cached, a later change
        // of server language does not switch files.
        if ("ru".equals(ConfigMng.getInstance().getLanguageToServer())) {
            fileName = "countries_ru.json";
        }
        String countryJson = FileUtil.readAssetText(mContext, fileName);
        if (!TextUtils.isEmpty(countryJson)) {
            try {
                mCountryList = GsonUtil.getInstance().fromJson(countryJson, new TypeToken<ArrayList<Country>>(){}.getType());
            } catch (Exception e) {
                Log.e("Country", e.getMessage());
                e.printStackTrace();
            }
        }

        return mCountryList;
    }


}
