/*
 * Data access for ReportRecordTable, using the shared handle from ReportDatabaseHelper. Each row
 * holds one record as text under a traceId. queryByTraceId turns every matching row back into a
 * CSReportPhaseResult by decoding the hex text and parsing it as a Jce struct, while insert stores
 * the text exactly as given. Callers therefore have to store hex-encoded struct bytes for query to
 * read them. deleteByTraceId removes every row of a trace.
 */
package com.tencent.tmf.base.storage.report.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bonree.sdk.agent.engine.external.SQLiteInstrumentation;
import com.tencent.tmf.base.api.utils.ConvertUtil;
import com.tencent.tmf.base.api.utils.JceStructUtil;
import com.tencent.tmf.base.storage.report.ReportDatabaseHelper;
import Protocol.MPhaseResultReport.CSReportPhaseResult;

import java.util.ArrayList;

public class ReportRecordDao {
    private SQLiteDatabase database;

    public ReportRecordDao(Context context) {
        // Every DAO shares the one database handle, and this class never closes it.
        this.database = ReportDatabaseHelper.getDatabase(context);
    }

    public ArrayList<CSReportPhaseResult> queryByTraceId(String traceId) {
        String selection = "traceId=?";
        // traceId is bound as an argument instead of being concatenated into the SQL.
        String[] selectionArgs = {traceId};
        Cursor cursor;
        SQLiteDatabase db = this.database;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("ReportRecordTable", null, selection, selectionArgs, null, null, null);
        } else {
            // No ordering clause is given, so rows come back in whatever order SQLite returns.
            cursor = SQLiteInstrumentation.query(db, "ReportRecordTable", null, selection, selectionArgs, null, null, null);
        }
        ArrayList<CSReportPhaseResult> results = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("record");
                // Each row's record text is hex-decoded to bytes, then parsed into a fresh
                // CSReportPhaseResult.
                results.add(JceStructUtil.getJceStruct(ConvertUtil.hexStringToByte(cursor.getString(columnIndex)), new CSReportPhaseResult(), false));
            }
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        } finally {
            // The cursor is closed on every path out of the loop.
            cursor.close();
        }
        return results;
    }

    /**
     * The first argument is not stored. record is the record text, timeStamp the timestamp and
     * traceId the traceId. Returns false only when SQLite reports -1, meaning the row was not
     * inserted.
     */
    public boolean insert(String str, String record, String timeStamp, String traceId) {
        // id is left out so that SQLite assigns the next autoincrement value.
        ContentValues contentValues = new ContentValues();
        contentValues.put("record", record);
        contentValues.put("timeStamp", timeStamp);
        contentValues.put("traceId", traceId);
        long rowId;
        SQLiteDatabase db = this.database;
        if (!(db instanceof SQLiteDatabase)) {
            rowId = db.insert("ReportRecordTable", null, contentValues);
        } else {
            rowId = SQLiteInstrumentation.insert(db, "ReportRecordTable", null, contentValues);
        }
        if (rowId != -1) {
            return true;
        }
        return false;
    }

    /**
     * Deletes every row with this traceId. delete returns the number of rows removed, so the
     * result is true even when no row matched (count 0).
     */
    public boolean deleteByTraceId(String traceId) {
        int deleted;
        String selection = "traceId=?";
        String[] selectionArgs = {traceId};
        SQLiteDatabase db = this.database;
        if (!(db instanceof SQLiteDatabase)) {
            deleted = db.delete("ReportRecordTable", selection, selectionArgs);
        } else {
            deleted = SQLiteInstrumentation.delete(db, "ReportRecordTable", selection, selectionArgs);
        }
        if (deleted != -1) {
            return true;
        }
        return false;
    }
}
