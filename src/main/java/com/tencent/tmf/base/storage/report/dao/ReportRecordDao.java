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

/**
 * Data access for ReportRecordTable through the single handle shared via ReportDatabaseHelper.
 */
public class ReportRecordDao {
    private SQLiteDatabase database;

    public ReportRecordDao(Context context) {
        this.database = ReportDatabaseHelper.getDatabase(context);
    }

    /**
     * Returns every record stored under the given traceId, decoded from hex into
     * CSReportPhaseResult. The list is empty when no row matches.
     */
    public ArrayList<CSReportPhaseResult> queryByTraceId(String str) {
        String str2 = "traceId=?";
        String[] strArr = {str};
        Cursor cursor;
        SQLiteDatabase sQLiteDatabase = this.database;
        if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
            cursor = sQLiteDatabase.query("ReportRecordTable", null, str2, strArr, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(sQLiteDatabase, "ReportRecordTable", null, str2, strArr, null, null, null);
        }
        ArrayList<CSReportPhaseResult> arrayList = new ArrayList<>();
        try {
            // A record that throws NumberFormatException while parsing hex ends the loop, and the
            // rows decoded before it are still returned.
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("record");
                arrayList.add(JceStructUtil.getJceStruct(ConvertUtil.hexStringToByte(cursor.getString(columnIndex)), new CSReportPhaseResult(), false));
            }
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        } finally {
            // Released in finally so the cursor is closed on both normal and failed decoding.
            cursor.close();
        }
        return arrayList;
    }

    /**
     * The first argument is not stored. str2 is the record text, str3 the timestamp and str4 the
     * traceId. Returns false only when SQLite reports -1, meaning the row was not inserted.
     */
    public boolean insert(String str, String str2, String str3, String str4) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("record", str2);
        contentValues.put("timeStamp", str3);
        contentValues.put("traceId", str4);
        long j;
        SQLiteDatabase sQLiteDatabase = this.database;
        if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
            j = sQLiteDatabase.insert("ReportRecordTable", null, contentValues);
        } else {
            j = SQLiteInstrumentation.insert(sQLiteDatabase, "ReportRecordTable", null, contentValues);
        }
        if (j != -1) {
            return true;
        }
        return false;
    }

    /**
     * Removes every row with the given traceId.
     */
    public boolean deleteByTraceId(String str) {
        int i;
        String str2 = "traceId=?";
        String[] strArr = {str};
        SQLiteDatabase sQLiteDatabase = this.database;
        if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
            i = sQLiteDatabase.delete("ReportRecordTable", str2, strArr);
        } else {
            i = SQLiteInstrumentation.delete(sQLiteDatabase, "ReportRecordTable", str2, strArr);
        }
        if (i != -1) {
            return true;
        }
        return false;
    }
}
