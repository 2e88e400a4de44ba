/*
 * Generic ORMLite data access base. Each subclass passes its entity class; the constructor creates
 * the table if it is missing and gets a Dao from the shared DatabaseSQLiteHelper, and every helper
 * then goes through getDao(). Each call builds its own QueryBuilder, DeleteBuilder or
 * UpdateBuilder. SQL exceptions are caught and printed, and the method returns null, an empty
 * list, -1 for change counts, 0 for counts, or false, so callers cannot tell a failure from no
 * match.
 */
package com.torvedor.dotrice.db.dao;

import android.content.ContentValues;

import com.torvedor.dotrice.db.DatabaseSQLiteHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbsSQLiteDao<T, ID> {
    /**
     * Public, and reassigned by getDao() when null, so code outside this class can read or replace
     * it.
     */
    public Dao<T, ID> mDao;
    private Class<T> mClazz;

    /**
     * mClazz is set before the calls that can fail, so getDao() can retry getting the Dao later if
     * this attempt threw.
     */
    public AbsSQLiteDao(Class<T> clazz) {
        try {
            mClazz = clazz;
            TableUtils.createTableIfNotExists(DatabaseSQLiteHelper.getDatabaseSQLiteHelper().getConnectionSource(), clazz);
            mDao = DatabaseSQLiteHelper.getDatabaseSQLiteHelper().getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * createIfNotExists inserts only when no row has t's id. It returns the stored row if one
     * exists, otherwise t itself, and null on an SQL error.
     */
    public T save(T t) {
        T resultT = null;
        try {
            resultT = getDao().createIfNotExists(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultT;
    }

    /**
     * Null or empty lists do nothing. The first SQL error stops the loop, leaving earlier items
     * saved and later ones skipped.
     */
    public void save(List<T> list) {
        if (list != null && list.size() > 0) {
            try {
                for (T t : list) {
                    getDao().createIfNotExists(t);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts when t's id is absent, otherwise updates that row. The status tells which happened
     * and how many rows changed; it is null on error.
     */
    public Dao.CreateOrUpdateStatus saveOrUpdate(T t) {
        Dao.CreateOrUpdateStatus resultT = null;
        try {
            resultT = getDao().createOrUpdate(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultT;
    }

    /**
     * Catches Exception, so a null list's NullPointerException is printed rather than thrown. An
     * error midway leaves earlier items written.
     */
    public void saveOrUpdate(List<T> list) {
        try {
            for (T t : list) {
                getDao().createOrUpdate(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every map entry must match at once, and the keys name columns. For example, {"newsId": "7"}
     * gives true if any row has newsId 7.
     */
    public boolean exists(Map<String, Object> fieldValues) {
        boolean existFlag = false;
        try {
            List<T> tList = getDao().queryForFieldValues(fieldValues);
            existFlag = tList.size() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return existFlag;
    }

    /**
     * Returns the first row whose column equals value, or null when nothing matches or the query
     * fails.
     */
    public T getForEq(String fieldName, Object value) {
        T resultT = null;
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().eq(fieldName, value);
            resultT = getDao().queryForFirst(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultT;
    }

    /**
     * Error results are the immutable Collections.emptyList(), so callers must copy a returned
     * list before adding to it.
     */
    public List<T> getListForNotNull(String fieldName) {
        List<T> list = Collections.emptyList();
        try {

            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().isNotNull(fieldName);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForNull(String fieldName) {
        List<T> list = Collections.emptyList();
        try {

            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().isNull(fieldName);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * ne() uses SQL <>, under which rows whose column is NULL do not match.
     */
    public List<T> getListForNotEq(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().ne(fieldName, value);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForEq(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().eq(fieldName, value);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * whereRaw goes into the WHERE clause as written, for example "age > 3 AND name IS NOT NULL",
     * so it must use column names and SQL quoting.
     */
    public List<T> getListForRaw(String whereRaw) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().raw(whereRaw);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The varargs array is passed as the value list, so getListForNotIn("id", 1, 2) yields id NOT
     * IN (1, 2).
     */
    public List<T> getListForNotIn(String fieldName, Object... value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().notIn(fieldName, (Object[]) value);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForIn(String fieldName, Object... value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().in(fieldName, (Object[]) value);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Prefix match: value "ab" becomes LIKE 'ab%', and a % or _ inside value also acts as a
     * wildcard.
     */
    public List<T> getForLike(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().like(fieldName, value + "%");
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns one row per groupByFieldName value among rows where fieldName differs from value.
     * Which row of a group comes back is left to SQLite.
     */
    public List<T> getListNotEqualAndGroupBy(String fieldName, Object value, String groupByFieldName) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().ne(fieldName, value);
            qb.groupBy(groupByFieldName);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * This and the other range queries catch Exception rather than only SQLException, so runtime
     * errors also yield an empty list.
     */
    public List<T> getListForGe(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().ge(fieldName, value);
            list = getDao().query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForGt(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().gt(fieldName, value);
            list = getDao().query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForLe(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().le(fieldName, value);
            list = getDao().query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForLt(String fieldName, Object value) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.where().lt(fieldName, value);
            list = getDao().query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getListForFieldValues(Map<String, Object> fieldValues) {
        List<T> list = Collections.emptyList();
        try {
            list = getDao().queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * ascending true sorts ascending; false sorts descending.
     */
    public List<T> getAllOrderBy(String fieldName, boolean ascending) {
        List<T> list = Collections.emptyList();
        try {
            QueryBuilder<T, ID> qb = getDao().queryBuilder();
            qb.orderBy(fieldName, ascending);
            list = getDao().query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<T> getAll() {
        List<T> list = Collections.emptyList();
        try {
            list = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes by t's id and returns the rows removed: 0 when none matched, -1 on error.
     */
    public int delete(T t) {
        int num = -1;
        try {
            num = getDao().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public int delete(List<T> list) {
        int num = -1;
        try {
            num = getDao().delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * clearTable removes every row but keeps the table, returning the count from the delete.
     */
    public int deleteAll() {
        int num = -1;
        try {
            num = TableUtils.clearTable(getDao().getConnectionSource(), mClazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Deletes rows whose column equals value and returns the count, or -1 on error.
     */
    public int delete(String fieldName, Object value) {
        int num = -1;
        try {
            DeleteBuilder<T, ID> db = getDao().deleteBuilder();
            db.where().eq(fieldName, value);
            num = getDao().delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public int deleteFieldIn(String fieldName, Object... value) {
        int num = -1;
        try {
            DeleteBuilder<T, ID> db = getDao().deleteBuilder();
            db.where().in(fieldName, value);
            num = getDao().delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public int deleteFieldNotIn(String fieldName, Object... value) {
        int num = -1;
        try {
            DeleteBuilder<T, ID> db = getDao().deleteBuilder();
            db.where().notIn(fieldName, value);
            num = getDao().delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Each ContentValues key is a column set to its value, applied only to rows where
     * whereColumnName equals whereArgs. For example, {"read": 1} with ("newsId", "7") sets read =
     * 1 where newsId is 7.
     */
    public int update(ContentValues values, String whereColumnName, Object whereArgs) {
        int num = -1;
        try {
            UpdateBuilder<T, ID> ub = getDao().updateBuilder();
            ub.where().eq(whereColumnName, whereArgs);
            for (String key : values.keySet()) {
                ub.updateColumnValue(key, values.get(key));
            }
            num = ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * There is no WHERE, so every row in the table gets the given column values.
     */
    public int update(ContentValues values) {
        int num = -1;
        try {
            UpdateBuilder<T, ID> ub = getDao().updateBuilder();
            for (String key : values.keySet()) {
                ub.updateColumnValue(key, values.get(key));
            }
            num = ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Matches by t's id and rewrites all of its columns.
     */
    public int update(T t) {
        int num = -1;
        try {
            num = getDao().update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Stops at the first error, as save(List) does.
     */
    public void update(List<T> list) {
        if (list != null && list.size() > 0) {
            try {
                for (T t : list) {
                    getDao().update(t);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public long countOf() {
        long num = 0;
        try {
            num = getDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * queryRawValue runs query as a complete SQL query and returns the first column of its first
     * row as a long. Pass something like "SELECT MAX(id) FROM <table>", not a bare column
     * name; the result is 0 on error.
     */
    public long maxValue(String query) {
        long resultLong = 0;
        try {
            resultLong = getDao().queryRawValue(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultLong;
    }

    /**
     * Gets the Dao again if the constructor failed to; it stays null if this attempt also fails.
     */
    public Dao<T, ID> getDao() {
        if(mDao == null){
            try {
                mDao = DatabaseSQLiteHelper.getDatabaseSQLiteHelper().getDao(mClazz);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mDao;
    }
}
