/*
 * Opens the database that the builder describes by constructing a DbManager; a failed open
 * surfaces as a DbException.
 */
package com.tencent.tmf.statistics.impl.storage.db.orm;

import com.tencent.tmf.statistics.impl.storage.db.orm.exception.DbException;

/** Opens the database the builder describes. */
public class DbFactory {

    public static DbManager create(DbManager.DbManagerBuilder builder) throws DbException {
        return new DbManager(builder);
    }
}
