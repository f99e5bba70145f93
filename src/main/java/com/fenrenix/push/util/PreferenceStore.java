/*
 * Static typed wrapper over one shared SharedPreferences instance held in the public prefs field,
 * which must be assigned before any put or get. Both methods choose the typed accessor from the
 * runtime class of the value or of the default.
 */
package com.fenrenix.push.util;

import android.content.SharedPreferences;

public class PreferenceStore
{
	public static SharedPreferences prefs;
	
	@SuppressWarnings("unchecked")
	public static <T> void put(String key, T value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		// Values of other types, including null, match no branch, so the commit writes nothing for
		// them.
		if (value instanceof String)
		{
			editor.putString(key, value.toString());
		}
		else if (value instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) value);
		}
		else if (value instanceof Integer)
		{
			editor.putInt(key, (Integer) value);
		}
		else if (value instanceof Float)
		{
			editor.putFloat(key, (Float) value);
		}
		else if (value instanceof Long)
		{
			editor.putLong(key, (Long) value);
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defValue)
	{
		Object value = null;
		// The default decides which type is read; a null or unsupported default returns null.
		// Reading a key stored as a different type throws ClassCastException from
		// SharedPreferences.
		if (defValue instanceof String)
		{
			value = prefs.getString(key, defValue.toString());
		}
		else if (defValue instanceof Boolean)
		{
			value = prefs.getBoolean(key, (Boolean) defValue);
		}
		else if (defValue instanceof Integer)
		{
			value = prefs.getInt(key, (Integer) defValue);
		}
		else if (defValue instanceof Float)
		{
			value = prefs.getFloat(key, (Float) defValue);
		}
		else if (defValue instanceof Long)
		{
			value = prefs.getLong(key, (Long) defValue);
		}
		return (T) value;
	}
}
