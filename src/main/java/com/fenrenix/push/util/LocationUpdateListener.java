/*
 * Receives provider updates registered by LocationHelper and forwards them to the owner's
 * callback, reading owner.callback at each event so the latest request's callback is used. A new
 * fix reports its coordinates as strings and a disabled provider reports empty strings. Enable and
 * status changes are only logged.
 */
package com.fenrenix.push.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener
{
    final LocationHelper owner;
    LocationUpdateListener(LocationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        Logger.debug("Location", "onLocationChanged");
        Logger.debug("Location", "onLocationChanged Latitude" + location.getLatitude());
        Logger.debug("Location", "onLocationChanged location" + location.getLongitude());

        owner.callback.onLocationResult(location.getLatitude() + "", location.getLongitude() + "");
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        Logger.debug("Location", "onProviderDisabled");
        // Empty strings match the no-fix result that LocationHelper uses on timeout or error.
        owner.callback.onLocationResult("", "");
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        Logger.debug("Location", "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        Logger.debug("Location", "onStatusChanged");
    }
}
