/*
 * Maps Device objects to and from rows of the DEVICE table. createTable and dropTable manage the
 * schema, the bindValues overloads copy an entity into a prepared statement, and the readEntity
 * overloads copy a cursor row back out. All of them rely on one fixed column order, the ordinal in
 * Properties: bind indices are the ordinal plus one, and cursor reads use offset plus the ordinal.
 * The primary key is the string devId at ordinal 5, so keys come from the entity itself and not
 * from the SQLite row id.
 */
package com.evtenor.mct.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evtenor.mct.model.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, String> {

    /**
     * The SQL in createTable and dropTable spells "DEVICE" out rather than using this constant, so
     * renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the key, and the
         * column name. The ordinal must match the column's position in createTable and every bind
         * and read index below; for example, CgwMac at ordinal 1 is bound at index 2 and read at
         * offset + 1.
         */
        public final static Property Battery = new Property(0, String.class, "battery", false, "BATTERY");
        public final static Property CgwMac = new Property(1, String.class, "cgwMac", false, "CGW_MAC");
        public final static Property ControlType = new Property(2, String.class, "controlType", false, "CONTROL_TYPE");
        /**
         * A primitive long field, so createTable makes the column NOT NULL, bindValues always
         * binds it, and readEntity reads it with no isNull check.
         */
        public final static Property CreatedTime = new Property(3, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property DevIconType = new Property(4, String.class, "devIconType", false, "DEV_ICON_TYPE");
        /**
         * The only Property flagged as primary key. Its ordinal 5 is why readKey reads offset + 5
         * and bindValues binds index 6.
         */
        public final static Property DevId = new Property(5, String.class, "devId", true, "DEV_ID");
        public final static Property DevMac = new Property(6, String.class, "devMac", false, "DEV_MAC");
        public final static Property DevName = new Property(7, String.class, "devName", false, "DEV_NAME");
        public final static Property DevPort = new Property(8, String.class, "devPort", false, "DEV_PORT");
        public final static Property DevStatus = new Property(9, String.class, "devStatus", false, "DEV_STATUS");
        public final static Property DevType = new Property(10, String.class, "devType", false, "DEV_TYPE");
        public final static Property GwMac = new Property(11, String.class, "gwMac", false, "GW_MAC");
        /**
         * Like the other int fields, RoomId and ZbSignal, this is primitive and follows the same
         * NOT NULL, always-bound pattern as CreatedTime.
         */
        public final static Property HouseId = new Property(12, int.class, "houseId", false, "HOUSE_ID");
        public final static Property IconUrl = new Property(13, String.class, "iconUrl", false, "ICON_URL");
        public final static Property IsOnline = new Property(14, String.class, "isOnline", false, "IS_ONLINE");
        public final static Property IsReplaced = new Property(15, String.class, "isReplaced", false, "IS_REPLACED");
        public final static Property IsShow = new Property(16, String.class, "isShow", false, "IS_SHOW");
        public final static Property Params = new Property(17, String.class, "params", false, "PARAMS");
        public final static Property RoomId = new Property(18, int.class, "roomId", false, "ROOM_ID");
        public final static Property RoomName = new Property(19, String.class, "roomName", false, "ROOM_NAME");
        public final static Property RoomType = new Property(20, String.class, "roomType", false, "ROOM_TYPE");
        public final static Property Version = new Property(21, String.class, "version", false, "VERSION");
        public final static Property ZbSignal = new Property(22, int.class, "zbSignal", false, "ZB_SIGNAL");
    }


    /**
     * Builds a DAO that is not attached to any DaoSession.
     */
    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form DaoSession uses, passing its per-session config copy so this DAO shares that
     * session's identity scope.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used everywhere else. DEV_ID is TEXT PRIMARY KEY
        // NOT NULL, so SQLite refuses a row whose devId is null. Primitive fields become INTEGER
        // NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"BATTERY\" TEXT," + // 0: battery
                "\"CGW_MAC\" TEXT," + // 1: cgwMac
                "\"CONTROL_TYPE\" TEXT," + // 2: controlType
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 3: createdTime
                "\"DEV_ICON_TYPE\" TEXT," + // 4: devIconType
                "\"DEV_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 5: devId
                "\"DEV_MAC\" TEXT," + // 6: devMac
                "\"DEV_NAME\" TEXT," + // 7: devName
                "\"DEV_PORT\" TEXT," + // 8: devPort
                "\"DEV_STATUS\" TEXT," + // 9: devStatus
                "\"DEV_TYPE\" TEXT," + // 10: devType
                "\"GW_MAC\" TEXT," + // 11: gwMac
                "\"HOUSE_ID\" INTEGER NOT NULL ," + // 12: houseId
                "\"ICON_URL\" TEXT," + // 13: iconUrl
                "\"IS_ONLINE\" TEXT," + // 14: isOnline
                "\"IS_REPLACED\" TEXT," + // 15: isReplaced
                "\"IS_SHOW\" TEXT," + // 16: isShow
                "\"PARAMS\" TEXT," + // 17: params
                "\"ROOM_ID\" INTEGER NOT NULL ," + // 18: roomId
                "\"ROOM_NAME\" TEXT," + // 19: roomName
                "\"ROOM_TYPE\" TEXT," + // 20: roomType
                "\"VERSION\" TEXT," + // 21: version
                "\"ZB_SIGNAL\" INTEGER NOT NULL );"); // 22: zbSignal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL.
        // Without it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(1, battery);
        }
 
        String cgwMac = entity.getCgwMac();
        if (cgwMac != null) {
            stmt.bindString(2, cgwMac);
        }
 
        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(3, controlType);
        }
        // createdTime is bound even when it is 0, so an unset value is stored as 0 and never as
        // NULL.
        stmt.bindLong(4, entity.getCreatedTime());
 
        String devIconType = entity.getDevIconType();
        if (devIconType != null) {
            stmt.bindString(5, devIconType);
        }
 
        // The key goes to index 6. If devId is null the slot stays NULL and the NOT NULL key
        // constraint rejects the row.
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(6, devId);
        }
 
        String devMac = entity.getDevMac();
        if (devMac != null) {
            stmt.bindString(7, devMac);
        }
 
        String devName = entity.getDevName();
        if (devName != null) {
            stmt.bindString(8, devName);
        }
 
        String devPort = entity.getDevPort();
        if (devPort != null) {
            stmt.bindString(9, devPort);
        }
 
        String devStatus = entity.getDevStatus();
        if (devStatus != null) {
            stmt.bindString(10, devStatus);
        }
 
        String devType = entity.getDevType();
        if (devType != null) {
            stmt.bindString(11, devType);
        }
 
        String gwMac = entity.getGwMac();
        if (gwMac != null) {
            stmt.bindString(12, gwMac);
        }
        // Index 13 is houseId's ordinal 12 plus one, following the same offset rule as every other
        // column.
        stmt.bindLong(13, entity.getHouseId());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(14, iconUrl);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(15, isOnline);
        }
 
        String isReplaced = entity.getIsReplaced();
        if (isReplaced != null) {
            stmt.bindString(16, isReplaced);
        }
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(17, isShow);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(18, params);
        }
        stmt.bindLong(19, entity.getRoomId());
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(20, roomName);
        }
 
        String roomType = entity.getRoomType();
        if (roomType != null) {
            stmt.bindString(21, roomType);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(22, version);
        }
        // Index 23 is the last of the 23 columns, so the statement must have exactly 23
        // placeholders in table column order.
        stmt.bindLong(23, entity.getZbSignal());
    }

    /**
     * Performs the same bindings for a raw Android SQLiteStatement. The two overloads must stay
     * identical, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Cleared for the same reason as the other overload: skipped null fields must bind as
        // NULL, not a stale value.
        stmt.clearBindings();
 
        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(1, battery);
        }
 
        String cgwMac = entity.getCgwMac();
        if (cgwMac != null) {
            stmt.bindString(2, cgwMac);
        }
 
        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(3, controlType);
        }
        stmt.bindLong(4, entity.getCreatedTime());
 
        String devIconType = entity.getDevIconType();
        if (devIconType != null) {
            stmt.bindString(5, devIconType);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(6, devId);
        }
 
        String devMac = entity.getDevMac();
        if (devMac != null) {
            stmt.bindString(7, devMac);
        }
 
        String devName = entity.getDevName();
        if (devName != null) {
            stmt.bindString(8, devName);
        }
 
        String devPort = entity.getDevPort();
        if (devPort != null) {
            stmt.bindString(9, devPort);
        }
 
        String devStatus = entity.getDevStatus();
        if (devStatus != null) {
            stmt.bindString(10, devStatus);
        }
 
        String devType = entity.getDevType();
        if (devType != null) {
            stmt.bindString(11, devType);
        }
 
        String gwMac = entity.getGwMac();
        if (gwMac != null) {
            stmt.bindString(12, gwMac);
        }
        stmt.bindLong(13, entity.getHouseId());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(14, iconUrl);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(15, isOnline);
        }
 
        String isReplaced = entity.getIsReplaced();
        if (isReplaced != null) {
            stmt.bindString(16, isReplaced);
        }
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(17, isShow);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(18, params);
        }
        stmt.bindLong(19, entity.getRoomId());
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(20, roomName);
        }
 
        String roomType = entity.getRoomType();
        if (roomType != null) {
            stmt.bindString(21, roomType);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(22, version);
        }
        stmt.bindLong(23, entity.getZbSignal());
    }

    /**
     * Reads only the primary key of the row whose Device columns start at offset. Column 0 of this
     * entity is at offset, so the key sits at offset + 5.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Passes the constructor arguments in ordinal order. String columns go through isNull so
        // SQL NULL becomes Java null, while primitive columns are read directly because the schema
        // makes them NOT NULL. With offset 0, devId comes from cursor column 5 and zbSignal from
        // column 22.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // battery
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cgwMac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // controlType
            cursor.getLong(offset + 3), // createdTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devIconType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // devId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // devMac
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // devPort
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // devStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // devType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gwMac
            cursor.getInt(offset + 12), // houseId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // iconUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isOnline
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isReplaced
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isShow
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // params
            cursor.getInt(offset + 18), // roomId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // roomName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // roomType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // version
            cursor.getInt(offset + 22) // zbSignal
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing instance instead of allocating a new one. It uses the same
        // offset-plus-ordinal mapping as the constructor form, so a column change must be made in
        // both.
        entity.setBattery(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCgwMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setControlType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedTime(cursor.getLong(offset + 3));
        entity.setDevIconType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDevMac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDevPort(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDevStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDevType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGwMac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHouseId(cursor.getInt(offset + 12));
        entity.setIconUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsOnline(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsReplaced(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsShow(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setParams(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRoomId(cursor.getInt(offset + 18));
        entity.setRoomName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRoomType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVersion(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setZbSignal(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        // The key is taken from the entity and rowId is ignored, because the text devId and not
        // the SQLite rowid identifies the row. Inserting a device whose devId is "a" returns "a"
        // whatever rowid SQLite assigned.
        return entity.getDevId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Device entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDevId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Device entity) {
        // True only when devId is set; an entity whose devId is null counts as having no key.
        return entity.getDevId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO update existing DEVICE rows in addition to inserting and
        // deleting them.
        return true;
    }
    
}
