package com.telbenix.mihua.widget

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity

/** Reads the JSON lists that the app stores or receives: the category catalogue, history and favourites. */
object CategoryParser {

    private inline fun <reified T> parseList(json: String): ArrayList<T> =
        Gson().fromJson(json, object : TypeToken<ArrayList<T>>() {}.type)

    fun parseCategories(json: String): ArrayList<JCategoryBean> = parseList(json)

    fun parseHistory(json: String): ArrayList<KHistoryEntity> = parseList(json)

    fun parseLove(json: String): ArrayList<KLoveEntity> = parseList(json)
}
