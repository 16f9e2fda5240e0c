/*
 * Base for DatabaseOperations implementations: insert, delete and query call the matching abstract
 * methods inside try/catch, print any Throwable and return -1, -1 or null instead. applyBatch
 * calls applyBatchOps without a catch, so that method must handle its own errors; execSQL,
 * insertUri and deleteUri are left to subclasses.
 */
package profile;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * 此抽象类的目的在于将对SQLite的插入、删除、查询操作都封装在try+catch中
 * 保证Profile服务不会因为SQLITE错误而导致App Crash
 */
abstract class SafeDatabaseOperations implements DatabaseOperations{

    @Override
    public long insert(String table, ContentValues values) {
        try {
            return insertRow(table, values);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Callers treat -1 as failure; ProviderDbClient.insertRow returns the same value when the
        // provider gives back no id.
        return -1;
    }

    @Override
    public int delete(String table, String whereArgCauses, String[] whereCauseValues) {
        try {
            return deleteRows(table, whereArgCauses, whereCauseValues);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return -1;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String limit) {
        try {
            return queryRows(table, columns, selection, selectionArgs, limit);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] results = null;
        results = applyBatchOps(operations);
        return results;
    }

    protected abstract long insertRow(String table, ContentValues values) throws Throwable;

    protected abstract int deleteRows(String table, String whereArgCauses, String[] whereCauseValues) throws Throwable;

    protected abstract Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs, String limit) throws Throwable;

    /**
     * applyBatch does not catch, so this declares no throws Throwable and implementations must
     * catch checked exceptions themselves.
     */
    protected abstract ContentProviderResult[] applyBatchOps(ArrayList<ContentProviderOperation> operations);
}
