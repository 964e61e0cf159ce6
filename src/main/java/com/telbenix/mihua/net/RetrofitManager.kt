/*
 * Builds one shared OkHttp client and a Retrofit instance that turns API interfaces into callable
 * services. The class is a singleton held in a synchronized lazy, so the constructor runs once, on
 * the first getInstance or DEFAULT access. It reads NetworkContext.context, so that context must
 * be available by then. createService builds Retrofit on its first call, using the shared client
 * and a base URL from resources, and reuses it afterwards.
 */
package com.telbenix.mihua.net

import android.content.Context
import com.telbenix.mihua.R
import com.telbenix.mihua.net.ssl.SslConfig
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.net.Proxy
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager {
    private val httpClient: OkHttpClient
    private var retrofit: Retrofit? = null

    companion object{
        @JvmStatic
        val lazyInstance: kotlin.Lazy<RetrofitManager> = kotlin.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED,RetrofitManagerInitializer)
        @JvmStatic
        val DEFAULT: RetrofitManager get() = getInstance()

        @JvmStatic
        fun getInstance(): RetrofitManager {
            return lazyInstance.value
        }
    }
    init {
        val context: Context = NetworkContext.context

        val builder = OkHttpClient.Builder()
        builder.proxy(Proxy.NO_PROXY)
        val httpCacheDirectory =
            File(context.externalCacheDir, "json")

        if (!httpCacheDirectory.exists()) httpCacheDirectory.mkdirs()
        // OkHttp caps the on-disk cache at this many bytes and evicts older entries beyond it.
        val cache = Cache(httpCacheDirectory, 724288000L)
        builder.cache(cache)

        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
        trustStore.load(null, null)
        val clientStore = KeyStore.getInstance(KeyStore.getDefaultType())


        val sslConfig = SslConfig()
        builder.sslSocketFactory(sslConfig.sslContext.socketFactory, sslConfig.trustManager)


        val headerInterceptor = HeaderInterceptor()
        // A network interceptor runs once per actual network attempt and is skipped for cache
        // hits, unlike the application interceptors added below.
        builder.addNetworkInterceptor(headerInterceptor)

        builder.connectTimeout(
            15L,
            TimeUnit.SECONDS
        )
        builder.readTimeout(15L, TimeUnit.SECONDS)
        builder.writeTimeout(
            15L,
            TimeUnit.SECONDS
        )

        builder.retryOnConnectionFailure(true)



        // Application interceptors run in the order added, so RetryInterceptor sits innermost. Its
        // repeated attempts pass through HeaderInterceptor each time but do not re-run
        // RequestInterceptor or SettingsHeaderInterceptor.
        builder.addInterceptor(RequestInterceptor())
        builder.addInterceptor(SettingsHeaderInterceptor())
        builder.addInterceptor(RetryInterceptor(3))

        httpClient = builder.build()
    }

    fun <T> createService(service: Class<T>): T {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(NetworkContext.context.getString(R.string.api_base_url))
                .client(httpClient)
                .addConverterFactory(CustomConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit!!.create(service)
    }
}
