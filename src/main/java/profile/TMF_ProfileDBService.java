/*
 * Implements the profile database as a content provider. The table name travels in the URI's query
 * string, so insert, query, update and delete all act on uri.getQuery(). A delete on the path
 * /execSQL instead runs that query string as SQL. Each operation is bracketed by markOptStart and
 * markOptEnd with its own kind number, from 1 for query to 4 for update.
 */
package profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The profile database behind the provider authority com.tencent.tmf.profile, in the URI forms ProviderDbClient
 * uses: /insert?table (answers ?rowId), /delete?table, /query_time?table and /execSQL?sql.
 */
public class TMF_ProfileDBService extends AutoCloseProvider {
    public static final String AUTHORITY = "com.tencent.tmf.profile";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "tmf_profile.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // kv_profile and kv_tag use their key as primary key, and queue ids use
                // AUTOINCREMENT so they are never reused. Together with replace-on-conflict
                // inserts, this gives overwrite-by-key semantics and oldest-first ordering by id.
                db.execSQL("CREATE TABLE kv_profile (key INTEGER PRIMARY KEY, data BLOB)");
                db.execSQL("CREATE TABLE kv_tag (tag TEXT PRIMARY KEY, data BLOB)");
                db.execSQL("CREATE TABLE profile_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " profile_id INTEGER, data BLOB, try_count INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private synchronized SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        helper.close();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        markOptStart(1);
        // The finally block ensures markOptEnd follows markOptStart even when the query throws.
        try {
            return db().query(uri.getQuery(), projection, selection, selectionArgs, null, null, sortOrder);
        } finally {
            markOptEnd(1);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        markOptStart(2);
        try {
            // CONFLICT_REPLACE overwrites any row with the same primary key. The returned URI
            // carries the new row id as its query, which is -1 when the insert failed.
            long id = db().insertWithOnConflict(uri.getQuery(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return Uri.parse("content://" + AUTHORITY + "/insert?" + id);
        } finally {
            markOptEnd(2);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        markOptStart(3);
        try {
            // This path executes arbitrary SQL from the query string and always reports 0 rows.
            if ("/execSQL".equals(uri.getPath())) {
                db().execSQL(uri.getQuery());
                return 0;
            }
            return db().delete(uri.getQuery(), selection, selectionArgs);
        } finally {
            markOptEnd(3);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        markOptStart(4);
        try {
            return db().update(uri.getQuery(), values, selection, selectionArgs);
        } finally {
            markOptEnd(4);
        }
    }
}
