/*
 * Glide helpers that load from a URL or a file, plain or cropped to a circle. Most take
 * caller-given placeholder and error drawables through options.
 */
package com.brasavel.maxcares.util

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * Image loading for avatars, device pictures and watch faces, with a placeholder while loading and
 * an error picture when it fails.
 */
object GlideUtils {
    /**
     * A new RequestOptions on each call, so one loader's circleCrop never carries into another.
     */
    private fun options(@DrawableRes placeholder: Int, @DrawableRes error: Int) =
        RequestOptions().placeholder(placeholder).error(error)

    @JvmStatic
    fun loadImage(context: Context, url: String, iv: ImageView, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        Glide.with(context).load(url).apply(options(placeholder, error)).into(iv)
    }

    @JvmStatic
    fun loadCircleImage(context: Context, url: String, iv: ImageView, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        Glide.with(context).load(url).apply(options(placeholder, error).circleCrop()).into(iv)
    }

    @JvmStatic
    fun loadFileImage(context: Context, path: String, iv: ImageView, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        // The path is wrapped in a File so that Glide reads it from disk rather than treating it
        // as a URL.
        Glide.with(context).load(File(path)).apply(options(placeholder, error)).into(iv)
    }

    @JvmStatic
    fun loadCircleFileImage(context: Context, file: File, iv: ImageView) {
        // This overload applies only the circle crop, with no placeholder or error drawable.
        Glide.with(context).load(file).apply(RequestOptions.circleCropTransform()).into(iv)
    }

    @JvmStatic
    fun loadCircleFileImage(context: Context, file: File, iv: ImageView, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        // Same as the overload above, plus the caller's placeholder and error drawables.
        Glide.with(context).load(file).apply(options(placeholder, error).circleCrop()).into(iv)
    }
}
