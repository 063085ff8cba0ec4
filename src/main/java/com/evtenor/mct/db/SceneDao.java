/*
 * Maps Scene objects to and from rows of the SCENE table. Column positions follow the ordinals in
 * Properties: bind index is ordinal plus one, cursor reads use offset plus ordinal. The key is the
 * scene id (sceId), which is also the SQLite row id; the command list is kept as JSON text through
 * CmdConverter.
 */
package com.evtenor.mct.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evtenor.mct.model.CmdConverter;
import com.evtenor.mct.model.DeviceCmd;
import com.evtenor.mct.model.Scene;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCENE".
*/
public class SceneDao extends AbstractDao<Scene, Long> {

    public static final String TABLENAME = "SCENE";

    /**
     * Properties of entity Scene.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SceName = new Property(0, String.class, "sceName", false, "SCE_NAME");
        public final static Property SceId = new Property(1, long.class, "sceId", true, "_id");
        public final static Property SceType = new Property(2, String.class, "sceType", false, "SCE_TYPE");
        public final static Property Cmd = new Property(3, String.class, "cmd", false, "CMD");
        public final static Property HouseId = new Property(4, long.class, "houseId", false, "HOUSE_ID");
        public final static Property IsShow = new Property(5, String.class, "isShow", false, "IS_SHOW");
    }

    private final CmdConverter cmdConverter = new CmdConverter();

    public SceneDao(DaoConfig config) {
        super(config);
    }
    
    public SceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE\" (" + //
                "\"SCE_NAME\" TEXT," + // 0: sceName
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: sceId
                "\"SCE_TYPE\" TEXT," + // 2: sceType
                "\"CMD\" TEXT," + // 3: cmd
                "\"HOUSE_ID\" INTEGER NOT NULL ," + // 4: houseId
                "\"IS_SHOW\" TEXT);"); // 5: isShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Scene entity) {
        stmt.clearBindings();
 
        String sceName = entity.getSceName();
        if (sceName != null) {
            stmt.bindString(1, sceName);
        }
        stmt.bindLong(2, entity.getSceId());
 
        String sceType = entity.getSceType();
        if (sceType != null) {
            stmt.bindString(3, sceType);
        }
 
        List<DeviceCmd> cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(4, cmdConverter.convertToDatabaseValue(cmd));
        }
        stmt.bindLong(5, entity.getHouseId());
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(6, isShow);
        }
    }

    /** Same bindings for a raw Android statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Scene entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 1);
    }    

    @Override
    public Scene readEntity(Cursor cursor, int offset) {
        Scene entity = new Scene( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sceName
            cursor.getLong(offset + 1), // sceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sceType
            cursor.isNull(offset + 3) ? null : cmdConverter.convertToEntityProperty(cursor.getString(offset + 3)), // cmd
            cursor.getLong(offset + 4), // houseId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // isShow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Scene entity, int offset) {
        entity.setSceName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSceId(cursor.getLong(offset + 1));
        entity.setSceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCmd(cursor.isNull(offset + 3) ? null : cmdConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setHouseId(cursor.getLong(offset + 4));
        entity.setIsShow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Scene entity, long rowId) {
        // sceId is the row id column, so the row id SQLite returns is the scene id.
        entity.setSceId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Scene entity) {
        if(entity != null) {
            return entity.getSceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Scene entity) {
        // A primitive id is always present.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
