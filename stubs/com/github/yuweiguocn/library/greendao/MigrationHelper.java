/*
 * Rebuilds greenDAO tables while keeping their rows: each listed DAO's table that exists is first
 * copied into a temporary "_TEMP" table, then the listener drops and re-creates all tables, and
 * finally only the columns that both the old and new table share are copied back before the
 * temporary table is dropped.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the greenDAO upgrade helper library, which no registry serves: a small working
 * replacement. migrate() copies each table's rows aside, lets the listener drop and re-create all
 * tables, then copies back the columns that the old and the new table share.
 */
public final class MigrationHelper {
    public static boolean DEBUG = false;
    private static final String TAG = "MigrationHelper";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            if (columns(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> kept = columns(db, table + "_TEMP");
            if (kept.isEmpty()) {
                continue;
            }
            kept.retainAll(columns(db, table));
            StringBuilder list = new StringBuilder();
            for (String column : kept) {
                list.append(list.length() == 0 ? "" : ",").append('"').append(column).append('"');
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
            if (DEBUG) {
                Log.d(TAG, "migrated " + table + ": " + list);
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
