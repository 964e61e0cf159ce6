package com.telbenix.mihua.bean

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a video list in one text column as JSON, and reads it back.
 */
class KMovieBeanConverters {
    private val gson = Gson()

    @TypeConverter
    fun listToString(videos: ArrayList<VideoEntity>?): String? {
        return if (videos == null) null else gson.toJson(videos)
    }

    @TypeConverter
    fun stringToList(json: String?): ArrayList<VideoEntity>? {
        if (json.isNullOrEmpty()) return null
        return gson.fromJson(json, object : TypeToken<ArrayList<VideoEntity>>() {}.type)
    }
}
