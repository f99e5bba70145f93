/*
 * Stores string values by string key in the kv table, columns k and v, of KeyValueDbHelper's
 * database. One static writable handle is shared by all methods, so init must run before any of
 * them; later init calls reuse the open handle. get yields null for a missing key. The key-pattern
 * queries return keys and values in the same key order, so they can be paired by index.
 */
package com.fenrenix.push.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值存储，保存在KeyValueDbHelper的kv表中
 */
public class DataStore
{
    static final String TAG = DataStore.class.getName();

    private static SQLiteDatabase db;

    public static synchronized void init(Context context)
    {
        if (db == null)
        {
            // The application context is used so the static handle does not keep the passed
            // context, such as an Activity, alive.
            db = new KeyValueDbHelper(context.getApplicationContext()).getWritableDatabase();
        }
    }

    public static String get(String key)
    {
        Cursor cursor = db.query("kv", new String[] {"v"}, "k = ?", new String[] {key}, null, null, null);
        try
        {
            // Only the first matching row is read; an absent key gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public static void put(String key, String value)
    {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        // SQLite's replace inserts the row, first deleting any row it conflicts with on a unique
        // or primary key constraint.
        db.replace("kv", null, values);
    }

    public static void remove(String key)
    {
        db.delete("kv", "k = ?", new String[] {key});
    }

    /**
     * 按LIKE模式查询键，与getValues顺序一致
     */
    public static List<String> getKeys(String pattern)
    {
        return query("k", pattern);
    }

    /**
     * 按LIKE模式查询值，与getKeys顺序一致
     */
    public static List<String> getValues(String pattern)
    {
        return query("v", pattern);
    }

    private static List<String> query(String column, String pattern)
    {
        List<String> list = new ArrayList<String>();
        // Ordering by k keeps getKeys and getValues index-aligned for the same pattern. In LIKE,
        // "_" matches any one character, so "mpush_%" also matches a key such as "mpushX1".
        Cursor cursor = db.query("kv", new String[] {column}, "k like ?", new String[] {pattern}, null, null, "k");
        try
        {
            while (cursor.moveToNext())
            {
                list.add(cursor.getString(0));
            }
        }
        finally
        {
            cursor.close();
        }
        return list;
    }
}
