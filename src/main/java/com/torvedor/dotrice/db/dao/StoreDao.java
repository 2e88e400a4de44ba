/*
 * Singleton DAO for StoreModel rows with integer ids, created lazily by its holder class; the base
 * constructor creates the table on first use. It adds a lookup by newsId, an insert through save,
 * and newest-first paging.
 */
package com.torvedor.dotrice.db.dao;

import com.torvedor.dotrice.model.torvedor.StoreModel;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class StoreDao extends AbsSQLiteDao<StoreModel, Integer> {

    private static final class InstanceHolder {
        private static final StoreDao sInstance = new StoreDao();
    }

    public static StoreDao getInstance() {
        return InstanceHolder.sInstance;
    }

    private StoreDao() {
        super(StoreModel.class);
    }

    public StoreModel getNewsContentById(String newsId) {
        return getForEq("newsId", newsId);
    }

    public void addToDataBase(StoreModel storeModel) {
        save(storeModel);
    }

    /**
     * offset is the number of rows to skip, so limit 20 with offset 40 returns the 41st to 60th
     * rows counting down from the highest id. The result is empty on error.
     */
    public List<StoreModel> getListByLimit(long limit, long offset) {
        List<StoreModel> storeModelList = Collections.emptyList();
        QueryBuilder<StoreModel, Integer> builder;
        try {
            builder = getDao().queryBuilder();
            //按id倒序排列
            builder.orderBy("id", false);
            builder.limit(limit);
            builder.offset(offset);
            storeModelList = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return storeModelList;
    }

}
