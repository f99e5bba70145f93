/*
 * Declares a callback for latitude and longitude strings; LocationHelper sends empty strings when
 * no fix is available.
 */
package com.fenrenix.push.util;

public interface LocationCallback
{
    public void onLocationResult(String latitude, String longitude);
}
