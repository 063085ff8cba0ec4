/*
 * Parcelable song record that Android can pass between components, with plain constructors and
 * accessors besides. writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds an
 * instance through the protected Parcel constructor. The two must handle the same fields in the
 * same order, because a Parcel is read back strictly in sequence with no field names. Several
 * properties have two accessor spellings that read and write one shared field.
 */
package com.evtenor.mct.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicData implements Parcelable {

    /**
     * These are the expected locationFlag values 1, 2 and 3. Nothing enforces them:
     * setLocationFlag accepts any int, and the no-arg constructor leaves 0, which matches none of
     * them.
     */
    public static final int LOCATION_FLAG_SERVER = 0x01;

    public static final int LOCATION_FLAG_LOCAL = 0x02;

    public static final int LOCATION_FLAG_OTHER = 0x03;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field in only one of the two methods shifts every later read and yields a corrupted object.
     */
    protected MusicData(Parcel in) {
        // A marker byte of 0 means a null Long; otherwise the long follows. For example, id = null
        // writes a single 0 byte and no long, so this branch sets id to null and the next read is
        // musicId's marker.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            musicId = null;
        } else {
            musicId = in.readLong();
        }
        locationFlag = in.readInt();
        catId = in.readString();
        type = in.readString();
        title = in.readString();
        url = in.readString();
        thumbnailBig = in.readString();
        thumbnailSmall = in.readString();
        duration = in.readString();
        artist = in.readString();
        lyricUrl = in.readString();
        totalRate = in.readString();
        rateAvg = in.readString();
        cId = in.readString();
        categoryName = in.readString();
        categoryImage = in.readString();
        categoryImageThumb = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        isLove = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance. newArray returns a typed array of the
     * given size filled with nulls.
     */
    public static final Creator<MusicData> CREATOR = new Creator<MusicData>() {
        @Override
        public MusicData createFromParcel(Parcel in) {
            return new MusicData(in);
        }

        @Override
        public MusicData[] newArray(int size) {
            return new MusicData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a marker byte and then the value for each Long, then the int flag, the fifteen
        // strings and two boolean bytes. This is the exact sequence the Parcel constructor reads.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (musicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(musicId);
        }
        dest.writeInt(locationFlag);
        dest.writeString(catId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(thumbnailBig);
        dest.writeString(thumbnailSmall);
        dest.writeString(duration);
        dest.writeString(artist);
        dest.writeString(lyricUrl);
        dest.writeString(totalRate);
        dest.writeString(rateAvg);
        dest.writeString(cId);
        dest.writeString(categoryName);
        dest.writeString(categoryImage);
        dest.writeString(categoryImageThumb);
        dest.writeByte((byte) (isLove ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }

    public MusicData() {

    }

    /**
     * Assigns fields in parameter order. id and musicId may be null, which writeToParcel handles
     * through its marker byte.
     */
    public MusicData(Long id, Long musicId, int locationFlag, String catId, String type, String title, String url,
                     String thumbnailBig, String thumbnailSmall, String duration, String artist, String lyricUrl,
                     String totalRate, String rateAvg, String cId, String categoryName, String categoryImage,
                     String categoryImageThumb, boolean isLove, boolean isPlaying) {
        this.id = id;
        this.musicId = musicId;
        this.locationFlag = locationFlag;
        this.catId = catId;
        this.type = type;
        this.title = title;
        this.url = url;
        this.thumbnailBig = thumbnailBig;
        this.thumbnailSmall = thumbnailSmall;
        this.duration = duration;
        this.artist = artist;
        this.lyricUrl = lyricUrl;
        this.totalRate = totalRate;
        this.rateAvg = rateAvg;
        this.cId = cId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.categoryImageThumb = categoryImageThumb;
        this.isLove = isLove;
        this.isPlaying = isPlaying;
    }

    /**
     * A nullable Long, kept separate from musicId; the Parcel format preserves the null through a
     * marker byte.
     */
    private Long id;

    private Long musicId;//云端id

    private int locationFlag;//判断歌曲的来源是哪，缓存数据库？服务器？

    private String catId;
    private String type;
    private String title;//标题
    private String url;//地址
    private String thumbnailBig;//缩略图大
    private String thumbnailSmall;//缩略图小
    private String duration;//播放时长
    private String artist;//艺术家
    private String lyricUrl;//歌词地址
    private String totalRate;//综合评分
    private String rateAvg;//平均评分
    private String cId;

    private String categoryName;//类型名字
    private String categoryImage;//类型大图
    private String categoryImageThumb;//类型缩略图 小图

    private boolean isLove;//是否是喜歌
    private boolean isPlaying;//是否正在播放

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public int getLocationFlag() {
        return locationFlag;
    }

    public void setLocationFlag(int locationFlag) {
        this.locationFlag = locationFlag;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailBig() {
        return thumbnailBig;
    }

    public void setThumbnailBig(String thumbnailBig) {
        this.thumbnailBig = thumbnailBig;
    }

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    public void setThumbnailSmall(String thumbnailSmall) {
        this.thumbnailSmall = thumbnailSmall;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public String getRateAvg() {
        return rateAvg;
    }

    public void setRateAvg(String rateAvg) {
        this.rateAvg = rateAvg;
    }

    /**
     * getcId and getCId both read the same cId field, and setcId and setCId both write it.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryImageThumb() {
        return categoryImageThumb;
    }

    public void setCategoryImageThumb(String categoryImageThumb) {
        this.categoryImageThumb = categoryImageThumb;
    }

    /**
     * isLove and getIsLove read one field, and setLove and setIsLove write it, so either pair can
     * be used.
     */
    public boolean isLove() {
        return isLove;
    }

    public void setLove(boolean love) {
        isLove = love;
    }

    /**
     * Reads the same field as getIsPlaying. setIsPlaying is the only setter for it.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public boolean getIsLove() {
        return this.isLove;
    }

    public void setIsLove(boolean isLove) {
        this.isLove = isLove;
    }

    public boolean getIsPlaying() {
        return this.isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
