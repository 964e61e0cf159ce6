/*
 * Loads images into ImageViews with Glide. loadDefault and loadError both go through loadImage,
 * which center-crops, rounds the corners and scales to a fixed 324×486 target, showing a
 * low-resolution thumbnail first. loadWithError fits the whole image centered instead, and
 * loadResource loads a drawable id with Glide's defaults. Requests whose view or context is null
 * are dropped without any callback, and exceptions while building a request are only printed.
 */
package com.telbenix.mihua.util

import android.graphics.Bitmap
import android.widget.ImageView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

object GlideImageLoader {


    private fun loadImage(imgView: ImageView?,
                          url: String?,
                          width: Int,
                          height: Int,
                          options: RequestOptions) {
        if (imgView == null || imgView.context == null) {
            return
        }

        try {
            var radius = 5 // DP为单位
            val scale = App.app.resources.displayMetrics.density
            // Converts dp to pixels, rounding to the nearest pixel; for example, density 3.0 gives
            // 5 × 3.0 + 0.5 = 15.5, which is truncated to 15 px.
            radius = (radius * scale + 0.5f).toInt()


            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped bitmap.
            val transformations = arrayOf<Transformation<Bitmap>>(CenterCrop(), RoundedCorners(radius))
            val multiTransformation = MultiTransformation(*transformations)

            Glide.with(imgView.context)
                    .load(url)
                    .thumbnail(0.1f)
                    .apply(options)
                    .transform(multiTransformation)
                    .override(width, height)
                    .transition(withCrossFade(DrawableCrossFadeFactory.Builder(600).build()))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .into(imgView)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Shows error_image both while loading and on failure, and keeps the whole picture visible
     * with fitCenter at the same fixed size.
     */
    fun loadWithError(imgView: ImageView?, url: String?) {
        if (imgView == null || imgView.context == null) {
            return
        }
        try {
            Glide.with(imgView.context)
                    .load(url)
                    .fitCenter()
                    .override(width, height)
                    .error(R.drawable.error_image)
                    .placeholder(R.drawable.error_image)
                    .transition(withCrossFade(DrawableCrossFadeFactory.Builder(600).build()))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .into(imgView)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 加载图片
     *
     * @param imgView v
     * @param url     url
     */
    fun loadDefault(imgView: ImageView?, url: String?) {
        loadImage(imgView, url, width, height, defaultOptions)
    }

    /**
     * Same pipeline as loadDefault, but errorOptions sets only the placeholder and no separate
     * failure drawable.
     */
    fun loadError(imgView: ImageView?, url: String?) {
        loadImage(imgView, url, width, height, errorOptions)
    }
    /**
     * Loads a drawable resource id with no size, transform or cache settings.
     */
    fun loadResource(imgView: ImageView,id:Int){
        Glide.with(imgView.context).load(id).into(imgView)
    }


    private val width: Int by lazy {
        324
    }

    private val height: Int by lazy {
        486
    }

    /**
     * Shows error_image both as the placeholder and as the failure image.
     */
    private val defaultOptions: RequestOptions by lazy {
        RequestOptions().centerCrop().placeholder(R.drawable.error_image)
                .error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    private val errorOptions: RequestOptions by lazy {
        RequestOptions().centerCrop().placeholder(R.drawable.error_image)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

}
