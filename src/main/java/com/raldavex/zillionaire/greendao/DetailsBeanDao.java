/*
 * Maps TransferRecord entities to rows of the DETAILS_BEAN SQLite table for greenDAO.
 * GreenDaoMaster and UpgradeHelper call createTable and dropTable. bindValues writes an entity
 * into a prepared statement, readEntity and readKey read a row back from a cursor, and
 * updateKeyAfterInsert stores the generated id. Every method relies on the fixed column order _id,
 * MY_NAME, PAY_TIME, PAYEE_NAME, MONEY.
 */
package com.raldavex.zillionaire.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldavex.zillionaire.greendao.dao.TransferRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DETAILS_BEAN".
 */
public class DetailsBeanDao extends AbstractDao<TransferRecord, Long> {

    public static final String TABLENAME = "DETAILS_BEAN";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal equals its column position and the cursor offset used below. The
         * entity's payer, time, payee and amount map to MY_NAME, PAY_TIME, PAYEE_NAME and MONEY.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property myName = new Property(1, String.class, "myName", false, "MY_NAME");
        public final static Property payTime = new Property(2, long.class, "payTime", false, "PAY_TIME");
        public final static Property payeeName = new Property(3, String.class, "payeeName", false, "PAYEE_NAME");
        public final static Property money = new Property(4, int.class, "money", false, "MONEY");
    }


    public DetailsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes CREATE fail. AUTOINCREMENT keeps ids of
        // deleted rows from being reused.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DETAILS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_NAME\" TEXT," + // 1: myName
                "\"PAY_TIME\" INTEGER NOT NULL ," + // 2: payTime
                "\"PAYEE_NAME\" TEXT," + // 3: payeeName
                "\"MONEY\" INTEGER NOT NULL );"); // 4: money
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAILS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransferRecord entity) {
        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement could keep a previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String myName = entity.getPayer();
        if (myName != null) {
            stmt.bindString(2, myName);
        }
        // Statement indexes are one-based, so column position n binds at n+1. Time and amount are
        // primitives and are bound to their NOT NULL columns every time; the int amount widens to
        // long.
        stmt.bindLong(3, entity.getTime());
 
        String payeeName = entity.getPayee();
        if (payeeName != null) {
            stmt.bindString(4, payeeName);
        }
        stmt.bindLong(5, entity.getAmount());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransferRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String myName = entity.getPayer();
        if (myName != null) {
            stmt.bindString(2, myName);
        }
        stmt.bindLong(3, entity.getTime());
 
        String payeeName = entity.getPayee();
        if (payeeName != null) {
            stmt.bindString(4, payeeName);
        }
        stmt.bindLong(5, entity.getAmount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransferRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a NULL id or name comes back as null rather
        // than 0 or an empty value. The NOT NULL columns are read directly.
        TransferRecord entity = new TransferRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // myName
            cursor.getLong(offset + 2), // payTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // payeeName
            cursor.getInt(offset + 4) // money
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransferRecord entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPayer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setPayee(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAmount(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TransferRecord entity, long rowId) {
        // Writes the SQLite row id back into the entity, so after insert its id is set and hasKey
        // returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransferRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TransferRecord entity) {
        // Expects a non-null entity; it is true once the entity holds an id, for example after
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity type.
        return true;
    }
    
}
