/*
 * Routes database calls through an in-process ContentProvider, naming the action in the URI path
 * and the table in the query part, so inserting into table t uses baseUri/insert?t.
 * SafeDatabaseOperations wraps insert, delete and query in try/catch, while execSQL and
 * applyBatchOps catch errors themselves.
 */
package profile;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * 通过ContentProvider访问Profile的SQLite DB
 * 离开传入的ContentProvider，此DB不可用
 */
public final class ProviderDbClient extends SafeDatabaseOperations {

    private ContentProvider provider;
    private String authority = "com.tencent.tmf.profile";
    /**
     * Must agree with authority, since insertUri and deleteUri build from authority while the row
     * methods build from baseUri.
     */
    private String baseUri = "content://com.tencent.tmf.profile";

    public ProviderDbClient(ContentProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public long insertRow(String table, ContentValues values) {
        Uri insertUri = Uri.parse(baseUri + "/insert?" + table);
        if (insertUri == null) {
            return -1;
        }
        Uri value = provider.insert(insertUri, values);
        // The Uri returned by the provider carries the row id as its query part: a query of 17
        // yields 17, and a non-numeric query throws, which insert in the superclass turns into -1.
        if(value != null && value.getQuery() != null) {
            return Long.parseLong(value.getQuery());
        } else {
            return -1;
        }
    }

    @Override
    public int deleteRows(String table, String whereArgCauses, String[] whereCauseValues) {
        Log.d("TMF_ProfileDBService", "delete|table=" + table + "|whereClause=" + whereArgCauses);

        Uri deleteUri = Uri.parse(baseUri + "/delete?" + table);
        if (deleteUri == null) {
            return -1;
        }
        return provider.delete(deleteUri, whereArgCauses, whereCauseValues);
    }

    @Override
    public Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs, String limit) {
        Log.d("TMF_ProfileDBService", "query|table=" + table + "|selection=" + selection + "|orderBy=" + limit);

        // Query paths carry the current time in milliseconds after query_, so the URI differs
        // between calls made in different milliseconds.
        String queryUriString = baseUri + "/query_" + String.valueOf(System.currentTimeMillis()) + "?" + table;
        Uri queryUri = Uri.parse(queryUriString);
        if (queryUri == null) {
            return null;
        }
        Cursor cursor = provider.query(queryUri, columns, selection, selectionArgs, limit);
        if (cursor != null) {
            return new WrappedCursor(cursor);
        } else {
            return cursor;
        }
    }

    @Override
    public void execSQL(String sql) {

        Log.d("TMF_ProfileDBService", "execSQL|sql=" + sql);

        // The SQL is URI-encoded into the query part and sent through provider.delete; any
        // exception is swallowed, so callers get no sign of failure.
        String execUriString = baseUri + "/execSQL?" + Uri.encode(sql);
        Uri execUri = Uri.parse(execUriString);
        if (execUri == null) {
            return;
        }
        try {
            provider.delete(execUri, null, null);
        } catch (Throwable t) {

        }
    }

    @Override
    public ContentProviderResult[] applyBatchOps(ArrayList<ContentProviderOperation> operations) {

        Log.d("TMF_ProfileDBService", "applyBatch");

        ContentProviderResult[] results = null;
        try {
            results = provider.applyBatch(operations);
        } catch (Throwable t) {

        }
        // Stays null when the provider throws.
        return results;
    }

    @Override
    public Uri insertUri(String tableName) {
        return Uri.parse("content://" + authority + "/insert?" + tableName);
    }

    @Override
    public Uri deleteUri(String tableName) {
        return Uri.parse("content://" + authority + "/delete?" + tableName);
    }

}
