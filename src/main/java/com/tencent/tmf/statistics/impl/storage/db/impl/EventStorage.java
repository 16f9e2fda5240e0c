/*
 * Persists EventBean records in a local database and reads their ids back through static methods
 * that share one DbManager. The database is created in a static initializer from a builder that is
 * kept, so any later call can retry creation if that first attempt failed. Every public method is
 * synchronized on the class, which serializes all use of the shared handle. Each method prints and
 * swallows database errors, reporting failure only through -1, null or no result at all.
 */
package com.tencent.tmf.statistics.impl.storage.db.impl;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.storage.db.orm.DbFactory;
import com.tencent.tmf.statistics.impl.storage.db.orm.DbManager;
import com.tencent.tmf.statistics.impl.storage.db.orm.DbManager.DbManagerBuilder;
import com.tencent.tmf.statistics.impl.storage.db.orm.DbManager.DbOpenListener;
import com.tencent.tmf.statistics.impl.storage.db.orm.DbManager.DbUpgradeListener;
import com.tencent.tmf.statistics.impl.storage.db.orm.exception.DbException;
import com.tencent.tmf.statistics.impl.storage.db.orm.query.QueryCondition;
import com.tencent.tmf.statistics.impl.storage.db.orm.model.DbRow;
import com.tencent.tmf.statistics.impl.storage.db.impl.bean.EventBean;

import java.util.ArrayList;
import java.util.List;

public class EventStorage {

    /**
     * Shared handle that stays null while creation keeps failing; every public method checks it
     * through ensureDatabase before use.
     */
    private static DbManager database;

    /**
     * Kept after the first attempt so ensureDatabase can rebuild the database with identical
     * settings.
     */
    private static DbManagerBuilder dmBuilder;

    static {
        // Reads StatManager.context at class-load time, so the context has to be set before this
        // class is first touched.
        dmBuilder = new DbManagerBuilder()
                .setContext(StatManager.context)
                .setDbName("tencent_tmf_stat.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbOpenListener() {
                    @Override
                    public void onOpen(DbManager db) {
                        // Runs on every open and turns on write-ahead logging for the underlying
                        // database.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbUpgradeListener() {
                    // The version is 1 and the upgrade hook is empty, so raising setDbVersion on
                    // its own changes no existing tables.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });

        try {
            database = DbFactory.create(dmBuilder);
        } catch (DbException e) {
            // A failure here only leaves database null, so the class still loads and later calls
            // retry.
            e.printStackTrace();
        }
    }

    /**
     * Creates the database again if it is not open yet. Returns whether it is open.
     */
    private static boolean ensureDatabase() {
        if (database == null) {
            try {
                database = DbFactory.create(dmBuilder);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return database != null;
    }

    /**
     * Returns whatever insert returns, or -1 if it throws or the database cannot be opened.
     */
    public static synchronized long insertEvent(EventBean event) {
        if (!ensureDatabase()) {
            return -1;
        }
        try {
            return database.insert(event);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Inserts the whole batch in one insertAll call; a null or empty list does nothing, and a
     * failure is only printed, so callers cannot tell whether rows were saved.
     */
    public static synchronized void saveEvents(List<EventBean> events) {
        if (events != null && events.size() > 0) {
            if (!ensureDatabase()) {
                return;
            }
            try {
                database.insertAll(events);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void deleteEvents(List<Long> ids) {
        if (!ensureDatabase()) {
            return;
        }
        try {
            // Deletes one id at a time, so an exception stops the loop with earlier ids already
            // deleted and later ones kept.
            for (Long id : ids) {
                database.deleteById(EventBean.class, id);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public static synchronized List<EventBean> queryEventsByIds(List<Long> ids) {
        if (ids == null || ids.size() == 0 || !ensureDatabase()) {
            return null;
        }
        try {
            List<EventBean> result = new ArrayList<>();
            for (Long id : ids) {
                // Runs one query per id and keeps only exact single-row matches, so ids [3, 7]
                // where 7 has no row yield just the event for 3.
                List<EventBean> evResult = database.query(EventBean.class).where(QueryCondition.of("id", "=", id)).findAll();
                if (evResult != null && evResult.size() == 1) {
                    result.addAll(evResult);
                }
            }
            // An empty list here means no id matched, as opposed to null for empty input, an
            // unopened database or a query error.
            return result;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized List<Long> getAllEventIds() {
        if (!ensureDatabase()) {
            return null;
        }
        try {
            // Selects only the id column, so results come back as DbRow objects rather than
            // EventBean.
            List<DbRow> result = database.query(EventBean.class)
            .select("id")
            .findAll();
            if (result != null && result.size() > 0) {
                List<Long> ids = new ArrayList<>();
                for (DbRow row : result) {
                    // -1 is the fallback when a row has no readable id, and such rows are skipped.
                    long id = row.getLong("id", -1);
                    if (id != -1) {
                        ids.add(id);
                    }
                }
                return ids;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the table has no rows or the query fails, so an empty table gives null
        // rather than an empty list.
        return null;
    }

    public static synchronized List<Long> getPendingEventIds() {
        if (!ensureDatabase()) {
            return null;
        }
        try {
            // Same steps as getAllEventIds, limited to rows whose status column equals 1.
            List<DbRow> result = database.query(EventBean.class)
                    .select("id")
                    .where(QueryCondition.of("status", "=", 1))
                    .findAll();
            if (result != null && result.size() > 0) {
                List<Long> ids = new ArrayList<>();
                for (DbRow row : result) {
                    long id = row.getLong("id", -1);
                    if (id != -1) {
                        ids.add(id);
                    }
                }
                return ids;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
