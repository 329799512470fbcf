// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the app's tables.
// SYConfig.SCHEMA_CLASS names the subclass; the inner database lives in the app's storage, the
// card database on the external storage.
package com.zenlanor.fz.syframework.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbSchema {
    public abstract void onInnerDbCreate(SQLiteDatabase db);

    public abstract void onInnerDbUpdate(SQLiteDatabase db);

    public abstract void onCardDbCreate(SQLiteDatabase db);

    public abstract void onCardDbUpdate(SQLiteDatabase db);
}
