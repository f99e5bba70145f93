/*
 * Tells whether a value counts as empty: null, zero-length text, or an empty Map or Collection.
 */
package com.fenrenix.push.util;

import java.util.Collection;
import java.util.Map;

public class EmptyCheck
{
    /**
     * null、空字符串、空Map和空集合都算空
     */
    public static boolean isEmpty(Object o)
    {
        if (o == null)
        {
            return true;
        }
        if (o instanceof CharSequence)
        {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Map)
        {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Collection)
        {
            return ((Collection<?>) o).isEmpty();
        }
        // Any other type, arrays and zero numbers included, counts as non-empty.
        return false;
    }
}
