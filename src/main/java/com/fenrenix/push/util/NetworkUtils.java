/*
 * Reads the current network state from ConnectivityManager and the operator name from
 * TelephonyManager. Each call queries the system service afresh, with nothing cached.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 */
public class NetworkUtils
{
    /**
     * null when there is no active network; callers check for it.
     */
    private static NetworkInfo getActiveNetwork(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }

    public static boolean isWifi(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        // False both with no network and on a non-Wi-Fi connection such as mobile data.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 运营商名称
     */
    public static String getOperator(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    /**
     * 网络类型，如WIFI、MOBILE，无网络时为空
     */
    public static String getNetworkType(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        // An empty string, not null, when there is no active network.
        return info == null ? "" : info.getTypeName();
    }
}
