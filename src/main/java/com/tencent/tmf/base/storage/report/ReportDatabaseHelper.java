/*
 * Lazily opens one shared writable SQLite database, TMF_REPORT2 at version 1, for report records.
 * getDatabase and getHelper are synchronized static methods, so concurrent first calls create a
 * single helper and a single database handle. Both are kept for the life of the process and are
 * never closed here. The helper is built with the application context. onCreate creates
 * ReportRecordTable with an autoincrement id and the text columns record, traceId and timeStamp.
 */
package com.tencent.tmf.base.storage.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bonree.sdk.agent.engine.external.SQLiteInstrumentation;

public class ReportDatabaseHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase database;
    private static ReportDatabaseHelper instance;

    private ReportDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The first call opens the database, which runs onCreate if the file is new. Later calls
     * return the cached handle, whatever context they pass.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            database = getHelper(context).getWritableDatabase();
        }
        return database;
    }

    private static synchronized ReportDatabaseHelper getHelper(Context context) {
        // The application context is taken even when a helper already exists; only the first
        // call's context is used.
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ReportDatabaseHelper(applicationContext, "TMF_REPORT2", null, 1);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes the statement harmless when the table is already there.
        String sql = "create table if not exists ReportRecordTable(id integer primary key autoincrement, record text, traceId text, timeStamp text)";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 2) {
            Log.i("TMF_REPORT", "DB upgrade : oldVersion = " + oldVersion + "| newVersion = " + newVersion);
        }
    }
}
