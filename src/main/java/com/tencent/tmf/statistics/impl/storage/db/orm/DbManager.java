/*
 * Maps plain bean classes to SQLite tables. The table name is the class's simple name, the columns
 * are the class's own non-static, non-transient fields, and the field "id" is the autoincrement
 * key. Opening the database creates no tables; each table is created on the first insert, delete
 * or query for its class. Beans are written from their field values through reflection and read
 * back by Query.findAll, while RowQuery reads chosen columns into DbRow maps. Conditions come from
 * QueryCondition and are bound as arguments.
 */
package com.tencent.tmf.statistics.impl.storage.db.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tmf.statistics.impl.storage.db.orm.exception.DbException;
import com.tencent.tmf.statistics.impl.storage.db.orm.model.DbRow;
import com.tencent.tmf.statistics.impl.storage.db.orm.query.QueryCondition;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small object store on SQLite: a bean class is a table of its own name, each instance field a column, and the
 * long field "id" the key the database assigns.
 */
public class DbManager {

    public interface DbOpenListener {
        void onOpen(DbManager db);
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public static class DbManagerBuilder {
        Context context;
        String dbName;
        int dbVersion = 1;
        DbOpenListener openListener;
        DbUpgradeListener upgradeListener;

        public DbManagerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DbManagerBuilder setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DbManagerBuilder setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DbManagerBuilder setDbOpenListener(DbOpenListener listener) {
            this.openListener = listener;
            return this;
        }

        public DbManagerBuilder setDbUpgradeListener(DbUpgradeListener listener) {
            this.upgradeListener = listener;
            return this;
        }
    }

    private final SQLiteDatabase database;
    private final Set<Class<?>> tables = new HashSet<>();

    DbManager(final DbManagerBuilder b) throws DbException {
        try {
            // onCreate is empty because ensureTable creates tables per class; onUpgrade only
            // forwards to the listener, so any schema change on a version bump is the listener's
            // job.
            SQLiteOpenHelper helper = new SQLiteOpenHelper(b.context, b.dbName, null, b.dbVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (b.upgradeListener != null) {
                        b.upgradeListener.onUpgrade(DbManager.this, oldVersion, newVersion);
                    }
                }
            };
            // Opens, creates or upgrades the file now; a RuntimeException from SQLite here becomes
            // a DbException naming the database.
            database = helper.getWritableDatabase();
        } catch (RuntimeException e) {
            throw new DbException("open " + b.dbName, e);
        }
        // Runs after database is assigned, so the listener may already use getDatabase.
        if (b.openListener != null) {
            b.openListener.onOpen(this);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Only fields declared on the class itself count, not inherited ones; setAccessible lets
     * private fields such as EventBean's be read and written.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private synchronized void ensureTable(Class<?> type) {
        // add returns false once a class has been seen, so CREATE runs at most once per class per
        // manager, and IF NOT EXISTS covers tables from earlier runs. An existing table is never
        // altered, so a field added to a bean later gets no column.
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                if (!f.getName().equals("id")) {
                    // String fields become TEXT and all other types INTEGER; for EventBean this
                    // gives et INTEGER, content TEXT and status INTEGER after the key.
                    sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            database.execSQL(sql.append(")").toString());
        }
    }

    private ContentValues values(Object bean, boolean withId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : columns(bean.getClass())) {
            Object v = f.get(bean);
            // The id is left out when withId is false or the id is 0 or less, so the database
            // assigns one; a new EventBean with id 0 gets the next autoincrement id even through
            // insertAll.
            if (f.getName().equals("id") && (!withId || ((Number) v).longValue() <= 0)) {
                continue;
            }
            if (v == null) {
                cv.putNull(f.getName());
            } else if (v instanceof Number) {
                cv.put(f.getName(), ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                cv.put(f.getName(), (Boolean) v ? 1 : 0);
            } else {
                cv.put(f.getName(), v.toString());
            }
        }
        return cv;
    }

    /** Inserts the bean and returns its new id. */
    public long insert(Object bean) throws DbException {
        try {
            ensureTable(bean.getClass());
            // insertOrThrow throws rather than returning -1, so the returned value is always the
            // new row's id.
            return database.insertOrThrow(bean.getClass().getSimpleName(), null, values(bean, false));
        } catch (Exception e) {
            throw new DbException("insert", e);
        }
    }

    /** Inserts the beans, keeping the ids they have (a row of the same id is replaced). */
    public void insertAll(List<?> beans) throws DbException {
        try {
            for (Object bean : beans) {
                ensureTable(bean.getClass());
                // With CONFLICT_REPLACE, a bean whose id matches an existing row replaces that
                // row. Beans are written one by one, so beans before a failing one stay written.
                database.insertWithOnConflict(bean.getClass().getSimpleName(), null, values(bean, true),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            throw new DbException("insertAll", e);
        }
    }

    public void deleteById(Class<?> type, long id) throws DbException {
        try {
            ensureTable(type);
            // ensureTable runs first, so deleting from a table that was never created deletes
            // nothing instead of throwing.
            database.delete(type.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new DbException("delete", e);
        }
    }

    public <T> Query<T> query(Class<T> type) {
        // Creating the table here makes a query on a fresh database return an empty list.
        ensureTable(type);
        return new Query<>(type);
    }

    /** Beans of a table, or rows of chosen columns, matching the conditions. */
    public class Query<T> {
        private final Class<T> type;
        private final List<QueryCondition> conditions = new ArrayList<>();

        Query(Class<T> type) {
            this.type = type;
        }

        public Query<T> where(QueryCondition condition) {
            conditions.add(condition);
            return this;
        }

        public RowQuery select(String... columns) {
            return new RowQuery(this, columns);
        }

        Cursor cursor(String[] columns) {
            StringBuilder where = new StringBuilder();
            String[] args = new String[conditions.size()];
            // Conditions are joined with AND and their values bound as strings. For example,
            // "status = ?" with 1 and "id > ?" with 5 give "status = ? AND id > ?" with args ["1",
            // "5"]. With no conditions all rows come back, always ordered by id ascending.
            for (int i = 0; i < conditions.size(); i++) {
                where.append(i == 0 ? "" : " AND ").append(conditions.get(i).sql);
                args[i] = String.valueOf(conditions.get(i).value);
            }
            return database.query(type.getSimpleName(), columns, conditions.isEmpty() ? null : where.toString(),
                    conditions.isEmpty() ? null : args, null, null, "id");
        }

        public List<T> findAll() throws DbException {
            List<T> out = new ArrayList<>();
            try (Cursor c = cursor(null)) {
                while (c.moveToNext()) {
                    // newInstance needs an accessible no-argument constructor. A column missing
                    // from the result, or NULL, leaves the field at its default, and only String,
                    // long, int and boolean fields are filled.
                    T bean = type.newInstance();
                    for (Field f : columns(type)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i < 0 || c.isNull(i)) {
                            continue;
                        }
                        Class<?> t = f.getType();
                        if (t == String.class) {
                            f.set(bean, c.getString(i));
                        } else if (t == long.class || t == Long.class) {
                            f.set(bean, c.getLong(i));
                        } else if (t == int.class || t == Integer.class) {
                            f.set(bean, c.getInt(i));
                        } else if (t == boolean.class) {
                            f.set(bean, c.getInt(i) != 0);
                        }
                    }
                    out.add(bean);
                }
            } catch (Exception e) {
                throw new DbException("query", e);
            }
            return out;
        }
    }

    public class RowQuery {
        private final Query<?> query;
        private final String[] columns;

        RowQuery(Query<?> query, String[] columns) {
            this.query = query;
            this.columns = columns;
        }

        public RowQuery where(QueryCondition condition) {
            // The condition is added to the wrapped Query's list, so conditions given before or
            // after select both apply.
            query.where(condition);
            return this;
        }

        public List<DbRow> findAll() throws DbException {
            List<DbRow> out = new ArrayList<>();
            try (Cursor c = query.cursor(columns)) {
                while (c.moveToNext()) {
                    DbRow row = new DbRow();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        // INTEGER cells become Long and every other type is read as a string,
                        // which DbRow.getLong then treats as its default.
                        row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                                : c.getString(i));
                    }
                    out.add(row);
                }
            } catch (RuntimeException e) {
                throw new DbException("query", e);
            }
            return out;
        }
    }
}
