/*
 * Sets up app-wide services when the process starts and supplies Coil's image loader. onCreate
 * initializes the push token store and network client, then builds the container. Analytics is
 * initialized last because it takes the container's session store.
 */
package com.dalrenor.app

import android.app.Application
import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.map.Mapper
import coil.memory.MemoryCache
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.core.network.NetworkClient
import com.dalrenor.app.push.PushTokenStore
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File

class DalrenorApplication : Application(), ImageLoaderFactory {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        PushTokenStore.initialize(this)
        NetworkClient.initialize(this)
        container = AppContainer(this)
        AnalyticsService.initialize(this, container.session)
    }

    /**
     * Coil calls this to build its loader, which uses NetworkClient's image HTTP client. Because
     * cache headers are ignored, cached images are reused whatever the server says. In the mapper,
     * an absolute path naming an existing file maps to null, so Coil loads it as a local file. Any
     * other string becomes an API image URL, and a string that cannot be parsed as a URL also maps
     * to null.
     */
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .memoryCache { MemoryCache.Builder(this).maxSizePercent(0.25).build() }
            .diskCache {
                // The disk cache allows 300 × 1024 × 1024 = 314,572,800 bytes, and the memory
                // cache takes 25% of the memory Coil allows.
                DiskCache.Builder().directory(cacheDir.resolve("image-cache")).maxSizeBytes(300L * 1024L * 1024L).build()
            }
            .okHttpClient { NetworkClient.imageOkHttpClient(this) }
            // Image references from the API are storage paths: they load from the API host.
            .components { add(Mapper<String, HttpUrl> { data, _ -> if (data.startsWith("/") && File(data).exists()) null else NetworkClient.imageUrl(data).toHttpUrlOrNull() }) }
            .respectCacheHeaders(false)
            .crossfade(true)
            .build()
}
