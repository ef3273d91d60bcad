/*
 * Open helper that handles schema version changes by letting MigrationHelper rebuild the
 * DETAILS_BEAN table through GreenDaoMaster's create and drop methods.
 */
package com.raldavex.zillionaire.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class UpgradeHelper extends GreenDaoMaster.OpenHelper {

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are unused, so every upgrade runs the same migration. The
        // library supplies the ifExists and ifNotExists flags to these callbacks.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                GreenDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                GreenDaoMaster.dropAllTables(db, ifExists);
            }
        }, DetailsBeanDao.class);
    }
}
