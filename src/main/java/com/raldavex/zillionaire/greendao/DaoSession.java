/*
 * greenDAO session that exposes the one DetailsBeanDao. It is built from the configs that
 * GreenDaoMaster registers, and GreenDaoMaster creates it through newSession.
 */
package com.raldavex.zillionaire.greendao;

import java.util.Map;

import com.raldavex.zillionaire.greendao.dao.TransferRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DetailsBeanDao detailsDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        super(db);
        // The shared config is cloned so this session gets its own identity scope of the given
        // type, instead of sharing cached entities with other sessions.
        detailsConfig = daoConfigMap.get(DetailsBeanDao.class).clone();
        detailsConfig.initIdentityScope(type);

        detailsDao = new DetailsBeanDao(detailsConfig, this);

        // Registered under TransferRecord so the session's generic entity methods send that class
        // to this DAO.
        registerDao(TransferRecord.class, detailsDao);
    }

    public DetailsBeanDao getDetailsBeanDao() {
        return detailsDao;
    }

    private final DaoConfig detailsConfig;
}
