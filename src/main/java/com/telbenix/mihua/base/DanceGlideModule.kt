/*
 * Configures Glide to keep its disk cache under the app's external files directory; when that
 * directory is unavailable, Glide's default disk cache is left in place.
 */
package com.telbenix.mihua.base

import android.content.Context
import android.text.TextUtils
import com.telbenix.mihua.App
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule

class DanceGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val externalFilesDir = App.app.getExternalFilesDir(null)
        val absolutePath = externalFilesDir?.absolutePath
        val cacheDirPath = context.cacheDir.path
        // The cache size is 100 * 1024 * 1024 * 10 = 1,048,576,000 bytes; it is computed in Int,
        // which it fits, then widened to Long.
        if (!TextUtils.isEmpty(absolutePath)) {
            builder.setDiskCache(
                DiskLruCacheFactory(
                    "$absolutePath/bao_mihua",
                    (100 * 1024 * 1024 * 10).toLong()
                )
            )
        }
    }
}
