/*
 * Room entity for a video that is also Parcelable, so one object can be stored in a table and
 * passed between screens. The parcel constructor and writeToParcel form one format: the fields are
 * written in a fixed order and read back in that same order. The fields marked @Ignore are left
 * out of the table but still go into the parcel. The CREATOR companion rebuilds instances from
 * that format.
 */
package com.telbenix.mihua.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A row of the KVideoEntity table. watchTime, progress, playIndex, sourceIndex and isSelected
 * travel with it on screen but are not stored.
 */
@Entity(tableName = "KVideoEntity")
class VideoEntity() : Parcelable {
    /**
     * Primary key, so each vod_id names at most one stored row.
     */
    @PrimaryKey
    var vod_id: Int = 0
    var list_name: String? = null
    var vod_actor: String? = null
    var vod_area: String? = null
    var vod_cid: Int = 0
    var vod_content: String? = null
    var vod_continu: String? = null
    var vod_director: String? = null
    var vod_language: String? = null
    var vod_name: String? = null
    var vod_pic: String? = null
    var vod_remarks: String? = null
    var vod_score: String? = null
    var url1: String? = null
    var url2: String? = null
    var url3: String? = null
    var url4: String? = null
    var url5: String? = null
    var url6: String? = null
    var vod_year: String? = null
    var area_type:Int=0
    var bigType:Int=0
    @Ignore
    var watchTime:Long=0
    @Ignore
    var progress:Long=0//当前播放进度
    @Ignore
    var playIndex:Int=0
    var updateTime:Int=0
    @Ignore
    var sourceIndex:Int=0
    @Ignore
    var isSelected:Boolean=false
    /**
     * Calls this() first so every field starts at its default. It then reads the values in exactly
     * the order writeToParcel writes them. Adding, removing or reordering a field on only one side
     * shifts every later value into the wrong field, or into the wrong type.
     */
    constructor(parcel: Parcel) : this() {
        vod_id = parcel.readInt()
        list_name = parcel.readString()
        vod_actor = parcel.readString()
        vod_area = parcel.readString()
        vod_cid = parcel.readInt()
        vod_content = parcel.readString()
        vod_continu = parcel.readString()
        vod_director = parcel.readString()
        vod_language = parcel.readString()
        vod_name = parcel.readString()
        vod_pic = parcel.readString()
        vod_remarks = parcel.readString()
        vod_score = parcel.readString()
        url1 = parcel.readString()
        url2 = parcel.readString()
        url3 = parcel.readString()
        url4 = parcel.readString()
        url5 = parcel.readString()
        url6 = parcel.readString()
        vod_year = parcel.readString()
        area_type = parcel.readInt()
        bigType = parcel.readInt()
        watchTime = parcel.readLong()
        progress = parcel.readLong()
        playIndex = parcel.readInt()
        updateTime = parcel.readInt()
        sourceIndex = parcel.readInt()
        // Booleans travel as a byte, and any nonzero byte reads back as true.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun toString(): String {
        return "VideoEntity(vod_id=$vod_id, list_name=$list_name, vod_actor=$vod_actor, vod_area=$vod_area, vod_cid=$vod_cid, vod_content=$vod_content, vod_continu=$vod_continu, vod_director=$vod_director, vod_language=$vod_language, vod_name=$vod_name, vod_pic=$vod_pic, vod_remarks=$vod_remarks, vod_score=$vod_score, url1=$url1, url2=$url2, url3=$url3, url4=$url4, url5=$url5, url6=$url6, vod_year=$vod_year, area_type=$area_type, bigType=$bigType)"
    }

    /**
     * flags is not used. The write order here must match the parcel constructor field for field,
     * including the int, long and byte widths.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vod_id)
        parcel.writeString(list_name)
        parcel.writeString(vod_actor)
        parcel.writeString(vod_area)
        parcel.writeInt(vod_cid)
        parcel.writeString(vod_content)
        parcel.writeString(vod_continu)
        parcel.writeString(vod_director)
        parcel.writeString(vod_language)
        parcel.writeString(vod_name)
        parcel.writeString(vod_pic)
        parcel.writeString(vod_remarks)
        parcel.writeString(vod_score)
        parcel.writeString(url1)
        parcel.writeString(url2)
        parcel.writeString(url3)
        parcel.writeString(url4)
        parcel.writeString(url5)
        parcel.writeString(url6)
        parcel.writeString(vod_year)
        parcel.writeInt(area_type)
        parcel.writeInt(bigType)
        parcel.writeLong(watchTime)
        parcel.writeLong(progress)
        parcel.writeInt(playIndex)
        parcel.writeInt(updateTime)
        parcel.writeInt(sourceIndex)
        // Writes 1 or 0 to match the nonzero check in the reader.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * Returns 0, so the parcel is declared to hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Android
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<VideoEntity> {
        override fun createFromParcel(parcel: Parcel): VideoEntity {
            return VideoEntity(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<VideoEntity?> {
            return arrayOfNulls(size)
        }
    }


}
