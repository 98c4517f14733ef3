/*
 * Sets Glide's defaults for the whole app: verbose logging, ImageDecoder for bitmaps, and requests
 * that skip the disk and memory caches, decode as RGB_565 and time out after a minute.
 */
package com.lanberia.app.pixelcoloring.glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

/**
 * Glide模块配置
 */
@GlideModule
class MyGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.VERBOSE)

        // 仅在 Android 10 及以上启用 ImageDecoder 解码 Bitmap
        builder.setImageDecoderEnabledForBitmaps(true)

        // 默认请求配置，这里手动强制使用 RGB_565
        builder.setDefaultRequestOptions(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_RGB_565)
                .timeout(TIMEOUT)
        )
    }

    companion object {
        /**
         * Milliseconds for RequestOptions.timeout, so 60000 is 60 seconds.
         */
        private const val TIMEOUT = 60000
    }
}
