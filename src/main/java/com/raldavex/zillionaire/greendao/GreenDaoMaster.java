/*
 * Entry point for the greenDAO schema: it registers DetailsBeanDao, creates or drops its table,
 * and hands out DaoSession objects. OpenHelper ties the database file to SCHEMA_VERSION and builds
 * the tables when a database is first created. UpgradeHelper subclasses OpenHelper to handle
 * version changes.
 */
package com.raldavex.zillionaire.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class GreenDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes the open helper call onUpgrade on existing databases, which
     * UpgradeHelper handles by migration.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DetailsBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DetailsBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a newly created database, so the tables are created without IF NOT
            // EXISTS.
            createAllTables(db, false);
        }
    }

    public GreenDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public GreenDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig entry in daoConfigMap that each DaoSession later
        // clones.
        registerDaoClass(DetailsBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Default sessions use the Session identity scope, which caches loaded entities per
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
