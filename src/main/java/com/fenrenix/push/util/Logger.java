/*
 * Static log gate: debug, info, warn and error write to Logcat, and also to standard out or
 * standard error, only when debugging is enabled and the message is not empty.
 */
package com.fenrenix.push.util;

import android.util.Log;

public class Logger
{
    /**
     * Off by default; setDebugEnabled changes it for every caller in the process.
     */
    private static boolean debugEnabled = false;

    public static  void setDebugEnabled(boolean debugEnabled)
    {
        Logger.debugEnabled = debugEnabled;
    }

    public static void debug(String tag, String msg)
    {
        if (debugEnabled && !EmptyCheck.isEmpty(msg))
        {
            Log.d(tag, msg);
            System.out.println(msg);
        }
    }

    public static void error(String tag, String msg)
    {
        if (debugEnabled && !EmptyCheck.isEmpty(msg))
        {
            Log.e(tag, msg);
            System.err.println(msg);
        }
    }

    /**
     * Ignores the debug flag and writes only to Logcat, still skipping empty messages.
     */
    public static void errorAlways(String tag, String msg)
    {
        if (!EmptyCheck.isEmpty(msg))
        {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg)
    {
        if (debugEnabled && !EmptyCheck.isEmpty(msg))
        {
            Log.i(tag, msg);
            System.out.println(msg);
        }
    }

    public static void warn(String tag, String msg)
    {
        if (debugEnabled && !EmptyCheck.isEmpty(msg))
        {
            Log.w(tag, msg);
            System.err.println(msg);
        }
    }

}
