/*
 * Wraps one private SharedPreferences file that holds settings, account data, counters and
 * timestamps under fixed keys, writing with apply(). Many string setters return early on empty
 * input and keep the old value, while the black-list setters store an empty string for null. Some
 * values are packed: the register counter as "date&count", hot searches and the source sort as
 * '&'-joined text, login and update info as Gson JSON, and the VIP time as Base64 DES ciphertext.
 * The companion holds one shared instance, and the properties and alias methods only forward to
 * the functions.
 */
package com.telbenix.mihua.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.ForceUpdateBean
import com.telbenix.mihua.bean.LoginBean
import com.google.gson.Gson
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * @description:用来存储一些字符串键值对
 */
class PrefsStore(context: Context) {
    private val prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE)
    }

    /**
     * The two-argument form some screens use; the second argument is not used.
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") name: String?) : this(context)

    // Property spellings callers use; each reads or writes through the function beside it.
    var vipTime: Long
        /**
         * The explicit JVM names keep these accessors, including the is-prefixed Boolean ones,
         * from clashing with functions of the same JVM signature such as getVipTime(),
         * setVipTime(Long) and isPpModel().
         */
        @JvmName("vipTime") get() = getVipTime()
        @JvmName("vipTime") set(value) = setVipTime(value)
    var forceUpdateInfo: ForceUpdateBean?
        @JvmName("forceUpdateInfo") get() = getForceUpdateInfo()
        @JvmName("forceUpdateInfo") set(value) = setForceUpdateInfo(value)
    var videoTitleNew: String?
        @JvmName("videoTitleNew") get() = getVideoTitleNew()
        @JvmName("videoTitleNew") set(value) = setVideoTitleNew(value)
    var firstOpenDownload: Int
        @JvmName("firstOpenDownload") get() = prefs.getInt("first_open_download", -1)
        @JvmName("firstOpenDownload") set(value) = setFirstOpenDownload(value)
    val hotSearch: List<String>? @JvmName("hotSearch") get() = getHotSearch()
    val loginId: String? @JvmName("loginId") get() = getLoginId()
    val noticeId: Int @JvmName("noticeId") get() = getNoticeId()
    val nick: String? @JvmName("nick") get() = getNick()
    val email: String? @JvmName("email") get() = getEmail()
    val extraValue: String? @JvmName("extraValue") get() = getExtraValue()
    val payPrice: String @JvmName("payPrice") get() = getPayPrice()
    val limitSid: String? @JvmName("limitSid") get() = getLimitSid()
    val limitDid: String? @JvmName("limitDid") get() = getLimitDid()
    val blackMovie: String? @JvmName("blackMovie") get() = getBlackMovie()
    val blackClass: String? @JvmName("blackClass") get() = getBlackClass()
    val blackArea: String? @JvmName("blackArea") get() = getBlackArea()
    val isPpModel: Boolean @JvmName("ppModel") get() = isPpModel()
    val isAdEnabled: Boolean @JvmName("adEnabled") get() = isAdEnabled()
    val isUpdateDue: Boolean @JvmName("updateDue") get() = isUpdateDue()

    /**
     * Keeps a per-day counter stored as "date&count". The first call of a day writes date&1, and a
     * later call that day increments the count, so "D&3" read on day D becomes "D&4". A call on a
     * new day starts again at 1.
     */
    fun recordRegisterDate() {
        val timesStr = prefs.getString("key_register_date_times", null)
        val editor = prefs.edit()
        val currentDate =
            SimpleDateFormat("yyyy-MM-dd").format(Date(Calendar.getInstance().timeInMillis))
        if (TextUtils.isEmpty(timesStr)) {
            editor.putString(
                "key_register_date_times",
                currentDate + "&" + "1"
            ).apply()
        } else {
            val times = timesStr!!.split("&")
            // A value that does not split into exactly two parts is cleared to an empty string.
            // This call is then not counted, and the next call starts at 1.
            if (times.size != 2) {
                editor.putString("key_register_date_times", "").apply()
            } else {
                val date = times[0]
                val timesTmp = times[1]
                if (date == currentDate) {
                    var currentTimes = 1
                    try {
                        currentTimes = timesTmp.toInt() + 1
                    } catch (e: Exception) {
                    }

                    editor.putString(
                        "key_register_date_times",
                        "$currentDate&$currentTimes"
                    ).apply()
                } else {
                    editor.putString(
                        "key_register_date_times",
                        "$currentDate&1"
                    ).apply()
                }
            }
        }
    }

    /**
     * Returns the count only when the stored date is today. An earlier day, a malformed value or a
     * non-numeric count all read as 0, and the stored value is not rewritten.
     */
    fun getRegisterDateCount(): Int {
        var times = 0
        val timesStr = prefs.getString("key_register_date_times", null)
        if (!TextUtils.isEmpty(timesStr)) {
            val content = timesStr!!.split("&")
            if (content.size != 2) {
                return 0
            }
            val date = content[0]
            val timesTmp = content[1]
            val currentDate =
                SimpleDateFormat("yyyy-MM-dd").format(Date(Calendar.getInstance().timeInMillis))
            if (date != currentDate) {
                return times
            }

            try {
                times = timesTmp.toInt()
            } catch (e: Exception) {
            }

        }
        return times

    }

    /**
     * Reverses setVipTime: it Base64-decodes the stored text and decrypts it with a DES key built
     * from the cipher_key resource. It then checks the fixed four-character suffix and parses the
     * rest as a Long. An absent value, a wrong suffix or an empty or non-numeric remainder give 0.
     */
    fun getVipTime(): Long {
        val vipTimeCrypted = prefs.getString("key_vip_time_new", null)
        if (TextUtils.isEmpty(vipTimeCrypted)) {
            return 0
        }
        // 存储的值为 Base64 编码的 DES 密文，明文以 "ming" 结尾
        val tmpDecryptStr = if (vipTimeCrypted == null) null else {
            val encrypted = Base64.decode(vipTimeCrypted.toByteArray(), Base64.DEFAULT)
            val keyBytes = App.app.getString(R.string.cipher_key).toByteArray()
            val random = SecureRandom()
            val spec = DESKeySpec(keyBytes)
            val key: SecretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, key, random)
            String(cipher.doFinal(encrypted))
        }
        if (tmpDecryptStr == null || TextUtils.isEmpty(tmpDecryptStr)) {
            return 0
        }
        if (!tmpDecryptStr.endsWith("ming")) {
            return 0
        }
        try {
            val vipTimeStr = tmpDecryptStr.substring(0, tmpDecryptStr.length - 4)
            if (TextUtils.isEmpty(vipTimeStr)) {
                return 0
            }
            return vipTimeStr.toLong()
        } catch (e: Exception) {
        }

        return 0
    }

    /**
     * Splits the '&'-joined text written by setHotSearch; a term that itself contained '&' comes
     * back as two terms.
     */
    fun getHotSearch(): List<String>? {
        val content = prefs.getString("hot_search", null)
        if (TextUtils.isEmpty(content)) {
            return null
        }
        return content!!.split("&")
    }

    fun setHotSearch(list: List<String>) {
        // An empty list returns early, so the previously stored list stays.
        if (list.isEmpty()) return
        prefs.edit().putString("hot_search", list.joinToString("&")).apply()
    }

    fun getLoginId(): String? {
        return prefs.getString(
            "key_login_id",
            null
        )
    }

    fun setLoginId(loginId: String?) {
        if (TextUtils.isEmpty(loginId)) {
            return
        }
        prefs.edit().putString("key_login_id", loginId).apply()
    }

    fun setNoticeId(noticeId: Int) {
        prefs.edit().putInt("key_notice_id", noticeId).apply()
    }

    fun getNoticeId(): Int {
        return prefs.getInt("key_notice_id", -1)
    }

    fun getNick(): String? {
        return prefs.getString(
            "key_nick",
            null
        )
    }

    fun setNick(nick: String?) {
        if (TextUtils.isEmpty(nick)) {
            return
        }
        prefs.edit().putString("key_nick", nick).apply()
    }

    fun getEmail(): String? {
        return prefs.getString(
            "key_email",
            null
        )
    }

    fun setEmail(email: String?) {
        if (TextUtils.isEmpty(email)) {
            return
        }
        prefs.edit().putString("key_email", email).apply()
    }

    /**
     * Removes the login id, both VIP time keys and the pp-model flag; the nick, the email and the
     * per-id login JSON stay. Afterwards isPpModel reads its default of true.
     */
    fun clearLoginData() {
        val editor = prefs.edit()
        editor.remove("").apply()
        editor.remove(
            "key_login_id"
        ).apply()
        editor.remove(
            "key_vip_time"
        ).apply()

        editor.remove(
            "key_vip_time_new"
        ).apply()


        editor.remove("key_pp_model").apply()


    }

    /**
     * Encrypts the decimal text plus the fixed suffix, so 0 is stored as the ciphertext of
     * "0ming". A Long's text is never empty, so this branch always runs.
     */
    fun setVipTime(vipTime: Long) {
        val vipTimeStr = vipTime.toString()
        var vipTimeCrypted: String? = null
        if (!TextUtils.isEmpty(vipTimeStr)) {
            val plain = "${vipTimeStr}ming".toByteArray()
            val keyBytes = App.app.getString(R.string.cipher_key).toByteArray()
            val random = SecureRandom()
            val spec = DESKeySpec(keyBytes)
            val key: SecretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, key, random)
            // Base64.DEFAULT ends its output with a line break, which trim removes before storing.
            vipTimeCrypted = Base64.encodeToString(cipher.doFinal(plain), Base64.DEFAULT).trim()
        }
        prefs.edit().putString("key_vip_time_new", vipTimeCrypted).apply()

    }


    /**
     * The id is appended to the key, so login 7 is stored under "key_post_login_data7" and each id
     * keeps its own JSON. This class has no method that reads it back.
     */
    fun setPostLoginData(loginBean: LoginBean, loginId: Int) {
        prefs.edit().putString(
            "key_post_login_data$loginId",
            Gson().toJson(loginBean)
        )
            .apply()

    }

    fun saveLoginBean(loginBean: LoginBean, loginId: Int) = setPostLoginData(loginBean, loginId)

    fun updateLogin(loginBean: LoginBean, loginId: Int) = setPostLoginData(loginBean, loginId)

    /**
     * The first '&'-separated entry is the flag read by isFirstSourceEnabled and is dropped here,
     * so "1&3&2&5&4&6&7" yields [3, 2, 5, 4, 6, 7]. Returns null when nothing was saved.
     */
    fun getVideoSourceSortIds(): MutableList<Int>? {
        val content = prefs.getString(
            "key_video_source_sort", null
        ) ?: return null
        val tmp = content.split("&").map { it.toInt() }.toMutableList()
        tmp.removeAt(0)
        return tmp
    }

    fun isFirstSourceEnabled(): Boolean {
        val content =
            prefs.getString(
                "key_video_source_sort",
                ""
            )
        // With nothing stored, the empty default splits into one empty entry, so index 0 exists,
        // toInt fails inside the try and the result is false. A first entry of 1 gives true; any
        // other number gives false.
        val versionCodeTmp = content!!.split("&")
        val enablerStr = versionCodeTmp[0]
        var enable = false
        try {
            enable = enablerStr.toInt() == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return enable
    }

    fun setVideoSourceSort(sort: String?) {
        if (TextUtils.isEmpty(sort)) {
            return
        }
        val ids = sort!!.split("&")
        // Values with fewer than seven parts are ignored, so at least six entries remain after the
        // flag is dropped.
        if (ids.size < 7) return
        prefs.edit().putString(
            "key_video_source_sort", sort
        ).apply()
    }

    fun setFirstOpenDownload(videoCode: Int) {
        prefs.edit().putInt("first_open_download", videoCode).apply()
    }

    fun hasVersionUpgraded(): Boolean {
        // Compares the installed version code with the one stored by setFirstOpenDownload. With
        // nothing stored (-1) and an installed code of 12 the result is true; after storing 12 it
        // stays false until the code reaches 13. A failed lookup leaves 0, which still exceeds -1.
        val lastVersion = prefs.getInt("first_open_download", -1)
        val context = App.getInstance()
        var versionCode = 0
        val pm = context.packageManager
        try {
            versionCode = pm.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode > lastVersion
    }

    fun setPpModel(supportPp: Boolean) {
        prefs.edit().putBoolean("key_pp_model", supportPp).apply()
    }

    fun savePpModel(supportPp: Boolean) = setPpModel(supportPp)

    fun isPpModel(): Boolean {
        // Defaults to true when the key is absent, including after clearLoginData removes it.
        return prefs.getBoolean("key_pp_model", true)
    }

    fun isAdEnabled(): Boolean {
        return prefs.getBoolean("ad_enable", true)
    }

    fun setAdEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("ad_enable", enabled).apply()
    }

    fun setPayPrice(price: String?) {
        if (TextUtils.isEmpty(price)) {
            return
        }
        prefs.edit().putString("key_pay_price", price).apply()
    }

    fun getPayPrice(): String {
        return prefs.getString("key_pay_price", "")!!
    }

    fun getExtraValue(): String? {
        return prefs.getString("", null)
    }

    fun setExtraValue(extra: String?) {
        if (TextUtils.isEmpty(extra)) {
            return
        }
        prefs.edit().putString("", extra).apply()
    }

    fun getForceUpdateInfo(): ForceUpdateBean? {
        val json = prefs.getString("key_force_net_version", null)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        // Returns null when nothing is stored; otherwise Gson rebuilds the bean from the JSON
        // written by setForceUpdateInfo.
        return Gson().fromJson(json, ForceUpdateBean::class.java)
    }

    fun setForceUpdateInfo(bean: ForceUpdateBean?) {
        // Gson turns a null bean into the text "null", which is stored and later parses back to a
        // null bean.
        val json = Gson().toJson(bean)
        if (TextUtils.isEmpty(json)) {
            return
        }
        prefs.edit().putString("key_force_net_version", json).apply()
    }

    fun setNewInstall() {
        prefs.edit().putBoolean("new_install", false).apply()
    }

    fun clearNewInstall() = setNewInstall()

    fun isSwitchSource(): Boolean {
        return prefs.getBoolean("switch_source", false)
    }

    fun enableSwitchSource() {
        prefs.edit().putBoolean("switch_source", true).apply()
    }

    fun isNewInstall(): Boolean {
        return prefs.getBoolean("new_install", true)
    }

    fun setLimitSid(sid: String?) {
        if (TextUtils.isEmpty(sid)) {
            return
        }
        prefs.edit().putString("key_limit_sid", sid).apply()
    }

    fun getLimitSid(): String? {
        return prefs.getString("key_limit_sid", null)
    }

    fun setLimitDid(did: String?) {
        if (TextUtils.isEmpty(did)) {
            return
        }
        prefs.edit().putString("key_limit_did", did).apply()
    }

    fun getLimitDid(): String? {
        return prefs.getString("key_limit_did", null)
    }

    fun setBlackMovie(movieTypes: String?) {
        // Null is stored as an empty string, so after any call the getter returns "" rather than
        // null. Null means the setter never ran.
        prefs.edit().putString("key_black_movie", movieTypes ?: "").apply()
    }


    fun getBlackMovie(): String? {
        return prefs.getString("key_black_movie", null)
    }

    fun setBlackClass(classes: String?) {
        prefs.edit().putString("key_black_class", classes ?: "").apply()
    }

    fun getBlackClass(): String? {
        return prefs.getString("key_black_class", null)

    }

    fun setBlackArea(areas: String?) {
        prefs.edit().putString("key_black_area", areas ?: "").apply()
    }

    fun getBlackArea(): String? {
        return prefs.getString("key_black_area", null)
    }

    fun scheduleUpdateRequest() {
        // The interval is kept in seconds with a default of 7200 (two hours). It is converted to
        // milliseconds, and the absolute due time, now plus that interval, is stored.
        val updateInterval = prefs.getInt("update_interval", 120 * 60) * 1000L
        val delay = System.currentTimeMillis() + updateInterval
        prefs.edit().putLong("key_update_request", delay).apply()
    }

    fun isUpdateDue(): Boolean {
        // True when no due time was ever stored (default 0) or the stored time has passed.
        return prefs.getLong("key_update_request", 0) < System.currentTimeMillis()
    }

    fun setUpdateInterval(interval: Int) {
        if (interval <= 0) return
        prefs.edit().putInt("update_interval", interval).apply()
    }

    /**
     * 历史记录上传间隔（秒）
     */
    fun setHistoryUploadInterval(interval: Int) {
        if (interval <= 0) return
        prefs.edit().putInt("history_upload_interval", interval).apply()
    }

    /**
     * Works in whole seconds, matching markHistoryUploaded, and returns true on the first check
     * because the last upload defaults to 0. The gap must exceed the interval (default 1200): with
     * a last upload of 1000, 2200 gives false and 2201 gives true.
     */
    fun shouldUploadHistory(): Boolean {
        val seconds = Calendar.getInstance().timeInMillis / 1000//当前秒数
        val lastUploadSeconds = prefs.getLong("last_upload_history", 0)
        return seconds - lastUploadSeconds > prefs.getInt("history_upload_interval", 20 * 60)
    }

    fun setVideoTitleNew(title: String?) {
        if (TextUtils.isEmpty(title)) {
            return
        }
        prefs.edit().putString("key_video_title_new_j", title).apply()
    }

    fun getVideoTitleNew(): String? {
        return prefs.getString(
            "key_video_title_new_j", null
        )
    }

    fun markHistoryUploaded() {
        prefs.edit().putLong(
            "last_upload_history",
            Calendar.getInstance().timeInMillis / 1000
        ).apply()
    }

    /**
     * Holds one shared store created on the first getInstance call. The context argument only
     * matters on that first call; later calls ignore it.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var store: PrefsStore? = null
        fun peekInstance() = store

        fun getInstance(context: Context = App.getInstance()): PrefsStore {
            if (null == peekInstance()) {
                store = PrefsStore(context)
            }
            return store!!
        }

        // The spellings callers use for getInstance() and for registering a store.
        var instance: PrefsStore
            get() = getInstance()
            /**
             * Replaces the shared store so that later getInstance calls return it. The JVM name
             * putInstance avoids a clash with setInstance(PrefsStore).
             */
            @JvmName("putInstance") set(value) {
                store = value
            }
        fun instance() = getInstance()
        fun get() = getInstance()
        fun setInstance(prefsStore: PrefsStore) {
            store = prefsStore
        }
    }
}
