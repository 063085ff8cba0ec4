/*
 * Common table operations over one greenDAO DAO. Writes replace a row with the same key, so a
 * record from the server either updates the stored one or is added.
 */
package com.evtenor.mct.db.manager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public abstract class BaseManager<T, K> {

    protected final AbstractDao<T, K> mDao;

    protected BaseManager(AbstractDao<T, K> dao) {
        mDao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }

    public void saveOrUpdate(T entity) {
        mDao.insertOrReplace(entity);
    }

    public void saveOrUpdate(List<T> list) {
        mDao.insertOrReplaceInTx(list);
    }

    public void delete(List<T> list) {
        mDao.deleteInTx(list);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }
}
