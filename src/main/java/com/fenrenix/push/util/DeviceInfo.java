/*
 * Static accessors for device build fields and the current locale and time zone. Build values come
 * straight from android.os.Build. Language and country are display names taken from the resources'
 * configuration locale and rendered in the default locale.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.os.Build;

import java.util.TimeZone;

/**
 * 设备信息工具类
 */
public class DeviceInfo
{

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    public static String getLanguage(Context context)
    {
        return context.getResources().getConfiguration().locale.getDisplayLanguage();
    }

    public static String getCountry(Context context)
    {
        return context.getResources().getConfiguration().locale.getDisplayCountry();
    }

    /**
     * Same body as getCountry, so it returns the same display name.
     */
    public static String getLocaleCountry(Context context)
    {
        return context.getResources().getConfiguration().locale.getDisplayCountry();
    }

    /**
     * The context is unused; the ID comes from the JVM default time zone, for example
     * Europe/London.
     */
    public static String getTimeZone(Context context)
    {
        return TimeZone.getDefault().getID();
    }

}
