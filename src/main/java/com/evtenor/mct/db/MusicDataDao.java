/*
 * Maps MusicData objects to and from rows of the MUSIC_DATA table. Column positions follow the
 * ordinals in Properties: bind index is ordinal plus one, cursor reads use offset plus ordinal.
 * The key is the nullable id, stored as the SQLite row id, so an insert without id gets the new
 * row id written back into the entity.
 */
package com.evtenor.mct.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evtenor.mct.model.MusicData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MUSIC_DATA".
*/
public class MusicDataDao extends AbstractDao<MusicData, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "MUSIC_DATA";

    /**
     * Properties of entity MusicData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, the column position that bindValues and the cursor
         * reads rely on; Id is the only property marked as primary key and maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MusicId = new Property(1, Long.class, "musicId", false, "MUSIC_ID");
        /**
         * A primitive int, so its column is NOT NULL and the value is always bound; unlike the
         * Long and String fields it can never be left null.
         */
        public final static Property LocationFlag = new Property(2, int.class, "locationFlag", false, "LOCATION_FLAG");
        public final static Property CatId = new Property(3, String.class, "catId", false, "CAT_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property ThumbnailBig = new Property(7, String.class, "thumbnailBig", false, "THUMBNAIL_BIG");
        public final static Property ThumbnailSmall = new Property(8, String.class, "thumbnailSmall", false, "THUMBNAIL_SMALL");
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        public final static Property Artist = new Property(10, String.class, "artist", false, "ARTIST");
        public final static Property LyricUrl = new Property(11, String.class, "lyricUrl", false, "LYRIC_URL");
        public final static Property TotalRate = new Property(12, String.class, "totalRate", false, "TOTAL_RATE");
        public final static Property RateAvg = new Property(13, String.class, "rateAvg", false, "RATE_AVG");
        public final static Property CId = new Property(14, String.class, "cId", false, "C_ID");
        public final static Property CategoryName = new Property(15, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property CategoryImage = new Property(16, String.class, "categoryImage", false, "CATEGORY_IMAGE");
        public final static Property CategoryImageThumb = new Property(17, String.class, "categoryImageThumb", false, "CATEGORY_IMAGE_THUMB");
        /**
         * Both booleans are stored in INTEGER NOT NULL columns as 1 or 0 and read back as true for
         * any nonzero value.
         */
        public final static Property IsLove = new Property(18, boolean.class, "isLove", false, "IS_LOVE");
        public final static Property IsPlaying = new Property(19, boolean.class, "isPlaying", false, "IS_PLAYING");
    }

    public MusicDataDao(DaoConfig config) {
        super(config);
    }
    
    public MusicDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name; with ifNotExists
        // false, an existing table makes SQLite reject the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert that leaves "_id" NULL
        // gets a fresh id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MUSIC_ID\" INTEGER," + // 1: musicId
                "\"LOCATION_FLAG\" INTEGER NOT NULL ," + // 2: locationFlag
                "\"CAT_ID\" TEXT," + // 3: catId
                "\"TYPE\" TEXT," + // 4: type
                "\"TITLE\" TEXT," + // 5: title
                "\"URL\" TEXT," + // 6: url
                "\"THUMBNAIL_BIG\" TEXT," + // 7: thumbnailBig
                "\"THUMBNAIL_SMALL\" TEXT," + // 8: thumbnailSmall
                "\"DURATION\" TEXT," + // 9: duration
                "\"ARTIST\" TEXT," + // 10: artist
                "\"LYRIC_URL\" TEXT," + // 11: lyricUrl
                "\"TOTAL_RATE\" TEXT," + // 12: totalRate
                "\"RATE_AVG\" TEXT," + // 13: rateAvg
                "\"C_ID\" TEXT," + // 14: cId
                "\"CATEGORY_NAME\" TEXT," + // 15: categoryName
                "\"CATEGORY_IMAGE\" TEXT," + // 16: categoryImage
                "\"CATEGORY_IMAGE_THUMB\" TEXT," + // 17: categoryImageThumb
                "\"IS_LOVE\" INTEGER NOT NULL ," + // 18: isLove
                "\"IS_PLAYING\" INTEGER NOT NULL );"); // 19: isPlaying
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error;
        // OpenHelper.onUpgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicData entity) {
        // Nullable fields are bound only when non-null, so clearing first makes every skipped
        // parameter NULL instead of keeping a value bound for a previous entity on the same
        // statement.
        stmt.clearBindings();
 
        // Parameters are 1-based, so each bind index is the property ordinal plus one: id (ordinal
        // 0) binds at 1, title (ordinal 5) at 6, isPlaying (ordinal 19) at 20.
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which SQLite takes as NULL, so an insert lets
        // SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null musicId stays NULL in the column rather than becoming 0, and the cursor reads map
        // NULL back to null.
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(2, musicId);
        }
        // Bound without a null check to fill the NOT NULL column.
        stmt.bindLong(3, entity.getLocationFlag());
 
        String catId = entity.getCatId();
        if (catId != null) {
            stmt.bindString(4, catId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String thumbnailBig = entity.getThumbnailBig();
        if (thumbnailBig != null) {
            stmt.bindString(8, thumbnailBig);
        }
 
        String thumbnailSmall = entity.getThumbnailSmall();
        if (thumbnailSmall != null) {
            stmt.bindString(9, thumbnailSmall);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(11, artist);
        }
 
        String lyricUrl = entity.getLyricUrl();
        if (lyricUrl != null) {
            stmt.bindString(12, lyricUrl);
        }
 
        String totalRate = entity.getTotalRate();
        if (totalRate != null) {
            stmt.bindString(13, totalRate);
        }
 
        String rateAvg = entity.getRateAvg();
        if (rateAvg != null) {
            stmt.bindString(14, rateAvg);
        }
 
        String cId = entity.getCId();
        if (cId != null) {
            stmt.bindString(15, cId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(16, categoryName);
        }
 
        String categoryImage = entity.getCategoryImage();
        if (categoryImage != null) {
            stmt.bindString(17, categoryImage);
        }
 
        String categoryImageThumb = entity.getCategoryImageThumb();
        if (categoryImageThumb != null) {
            stmt.bindString(18, categoryImageThumb);
        }
        // Booleans become 1L or 0L for the INTEGER NOT NULL columns; the cursor reads turn them
        // back with != 0.
        stmt.bindLong(19, entity.getIsLove() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsPlaying() ? 1L: 0L);
    }

    /** Same bindings for a raw Android statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicData entity) {
        // Wraps the raw SQLiteStatement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row, and the key is its
        // first column, so offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MusicData readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order, so column offset + n feeds the n-th constructor
        // parameter, e.g. offset + 10 is artist; isNull checks keep a NULL musicId as null instead
        // of the 0 that getLong would give.
        MusicData entity = new MusicData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // musicId
            cursor.getInt(offset + 2), // locationFlag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // catId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thumbnailBig
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnailSmall
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // artist
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lyricUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // rateAvg
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // categoryName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoryImage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // categoryImageThumb
            cursor.getShort(offset + 18) != 0, // isLove
            cursor.getShort(offset + 19) != 0 // isPlaying
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, setting nullable fields to null
     * where the column is NULL, so no value from before the read survives.
     */
    @Override
    public void readEntity(Cursor cursor, MusicData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusicId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Read without an isNull check because the column is NOT NULL.
        entity.setLocationFlag(cursor.getInt(offset + 2));
        entity.setCatId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbnailBig(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbnailSmall(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArtist(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLyricUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalRate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRateAvg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategoryName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategoryImage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCategoryImageThumb(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsLove(cursor.getShort(offset + 18) != 0);
        entity.setIsPlaying(cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MusicData entity, long rowId) {
        // Writes the row id chosen by SQLite into the entity: if an insert of a MusicData with
        // null id gets row 42, getId() then returns 42 and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MusicData entity) {
        // A null entity yields a null key instead of a lookup on it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicData entity) {
        // True only once an id is set, so a newly built MusicData with null id reports false until
        // an insert writes its row id back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on existing MusicData rows, matched by
        // their id.
        return true;
    }
    
}
