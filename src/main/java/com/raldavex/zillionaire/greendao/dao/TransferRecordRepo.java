/*
 * Static helpers that reach the transfer table through the application's DAO session. They insert
 * one record, wipe the whole table, or fetch every record in which a given name is either side of
 * the transfer.
 */
package com.raldavex.zillionaire.greendao.dao;

import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.greendao.DetailsBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TransferRecordRepo {
    /**
     * 新增数据库操作
     */
    public static long insert(TransferRecord transferRecord) {
        // Returns the row id produced by the insert.
        return BaseApplication.getInstance().getDaoSession().getDetailsBeanDao().insert(transferRecord);
    }

    /**
     * 删除所有数据
     */
    public static void deleteAll() {
        // Removes every stored transfer for every player, not just one player's records.
        BaseApplication.getInstance().getDaoSession().getDetailsBeanDao().deleteAll();
    }

    /**
     * 根据玩家名称查找
     */
    public static List<TransferRecord> queryByName(String playerName) {
        // 查询
        QueryBuilder<TransferRecord> builder = BaseApplication.getInstance().getDaoSession().getDetailsBeanDao().queryBuilder();
        // A record matches when the name equals either the payer column or the payee column, so a
        // player's list holds both money sent and money received.
        builder.whereOr(DetailsBeanDao.Properties.myName.eq(playerName), DetailsBeanDao.Properties.payeeName.eq(playerName));
        builder.distinct();

        List<TransferRecord> exSet = builder.list();
        // Callers always get a list, possibly empty, and never null. No ordering is set, so the
        // order is whatever the query returns.
        if (null == exSet) {
            exSet = new ArrayList<>();
        }

        return exSet;
    }
}
