package com.syvitia.weather.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;

public class ExceptionMsgUtils {

    /** The active network's DNS servers, comma-separated ("" when unknown), for error reports. */
    public static String getDns(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            if (properties != null) {
                for (InetAddress address : properties.getDnsServers()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            // no DNS in the report
        }
        return sb.toString();
    }
}
