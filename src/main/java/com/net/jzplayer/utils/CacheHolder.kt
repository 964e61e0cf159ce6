package com.net.jzplayer.utils

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

object CacheHolder {
    /**
     * Built on first access, then shared; AppContextHolder.context must be set before then.
     */
    val cache: SimpleCache by lazy {
        val context = AppContextHolder.context
        // Uses the first external files dir; first() throws if the array is empty.
        val fileDir = context.getExternalFilesDirs("video_cache").first()
        if (!fileDir.exists()) fileDir.mkdirs()
        val cachePath = fileDir.absolutePath
        val cacheDir = File(cachePath)
        if (!cacheDir.exists()) cacheDir.mkdirs()
        // Evicts least recently used entries once the cache exceeds 400 MB
        val evictor = LeastRecentlyUsedCacheEvictor(400L * 1024 * 1024)
        SimpleCache(cacheDir, evictor)
    }
}
