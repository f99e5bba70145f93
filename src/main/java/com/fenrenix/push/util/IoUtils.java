/*
 * Closes a stream quietly: null is skipped, and an IOException on close is logged, not thrown.
 */
package com.fenrenix.push.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils
{
    /**
     * 关闭流，忽略null和关闭时的异常
     */
    public static void close(Closeable closeable)
    {
        if (closeable == null)
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            // Only IOException is caught; a runtime exception from close still propagates.
            Logger.error(IoUtils.class.getName(), e.getMessage());
        }
    }
}
