/*
 * SQLite helper for the mpush.db key-value store at schema version 1; onCreate builds table kv
 * with a unique text key k and a text value v.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class KeyValueDbHelper extends SQLiteOpenHelper
{

    public KeyValueDbHelper(Context context)
    {
        super(context, "mpush.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            db.execSQL("create table kv (k text primary key, v text)");
        }
        catch (Exception e)
        {
            // A failed create is logged through Logger.error, which prints only when debug logging
            // is on.
            Logger.error(DataStore.TAG, e.getMessage());
        }
    }

    /**
     * Empty, so raising the version passed to super changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

}
