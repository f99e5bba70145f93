/*
 * Obtains a coarse device position and reports it as latitude and longitude strings to a
 * LocationCallback, blocking the calling thread while it waits. getInstance hands out one shared
 * instance whose callback field LocationUpdateListener also reads, so each request replaces the
 * callback that listener reports to. requestLocation tries the best enabled provider's last known
 * fix and registers for updates if there is none. It then polls until a fix appears or retries run
 * out, reporting empty strings on timeout or on any exception.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper
{
    private final String tag = LocationHelper.class.getName();

    private static LocationHelper instance;

    /**
     * Package-private so LocationUpdateListener can read it; reassigned at the start of every
     * request.
     */
    LocationCallback callback;

    private LocationHelper()
    {
    }

    public static synchronized LocationHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LocationHelper();
        }

        return instance;
    }

    public void requestLocation(Context context, LocationCallback callback)
    {
        this.callback = callback;
        try
        {
            int counts = 0;
            String currentProvider;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            //精度要求
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            //海拔
            criteria.setAltitudeRequired(false);
            //方位
            criteria.setBearingRequired(false);
            //是否需要付费
            criteria.setCostAllowed(true);
            //电量消耗
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            //设置是否需要返回速度信息
            criteria.setSpeedRequired(false);
            // Passing true limits the choice to providers that are currently enabled.
            currentProvider = locationManager.getBestProvider(criteria, true);
            Logger.debug("Location", "currentProvider: " + currentProvider);
            Location location = locationManager.getLastKnownLocation(currentProvider);
            LocationUpdateListener listener = new LocationUpdateListener(this);
            //监视地理位置变化
            if (null == location)
            {
                // Zero minimum time and distance ask for every update; the listener can report to
                // the same callback while the loop below polls.
                locationManager.requestLocationUpdates(currentProvider, 0, 0, listener);
            }

            // Polling trace: counts 0 through 6 each add a 10 s sleep, so the eighth empty check,
            // at counts 7, reports empty strings after about 70 s.
            while (true)
            {
                location = locationManager.getLastKnownLocation(currentProvider);
                if (null != location)
                {
                    Logger.debug("Location", "Latitude: " + location.getLatitude());
                    Logger.debug("Location", "location: " + location.getLongitude());
                    // The double coordinates become strings through concatenation with an empty
                    // string.
                    callback.onLocationResult(location.getLatitude() + "", location.getLongitude() + "");
                    break;
                }
                else
                {
                    Logger.debug("Location", "Latitude: 0");
                    Logger.debug("Location", "location: 0");
                }

                if (counts > 6)
                {
                    callback.onLocationResult("", "");
                    break;
                }
                else
                {
                    // Sleeps on the calling thread; an interrupt throws InterruptedException,
                    // which reaches the catch and reports empty strings.
                    Thread.sleep(10000);
                    counts++;
                }
            }
            // The result is delivered; no more updates are wanted.
            locationManager.removeUpdates(listener);
        }
        catch (Exception e)
        {
            // Any exception, such as a SecurityException without location permission, ends the
            // request with empty strings.
            callback.onLocationResult("", "");
        }
    }

}
