/*
 * Builds the HTTP stack as a Dagger module. provideRetrofit reads the base URL from AppPreference,
 * falling back to a built-in default, and pairs it with a client from providesOkHttpClient. That
 * client has 30-second timeouts, debug-only body logging and a no-cache header on each request.
 * getOkHttpClient supplies a separate 60-second client with no interceptors. Each provider
 * dereferences App.instance with !!, so it must be set before they run.
 */
package my.fireworks.pohkong.di.module

import dagger.Module
import dagger.Provides
import my.fireworks.pohkong.App
import my.fireworks.pohkong.util.AppPreference
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
class NetModule {

    /**
     * Returns an unbuilt builder with logging set to NONE, so callers can add settings before
     * build() and nothing is logged.
     */
    fun getOkHttpBuilder(): OkHttpClient.Builder {
        val okHttpClient = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        okHttpClient.addInterceptor(logging)

        return okHttpClient
    }

    @Provides
    @Singleton
    fun providesOkHttpClient(baseUrl: String): OkHttpClient {
        val client = OkHttpClient.Builder()

        client.connectTimeout(30, TimeUnit.SECONDS)
        client.readTimeout(30, TimeUnit.SECONDS)

        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs request and response headers and bodies, so full payloads reach the log only
        // in debug mode.
        loggingInterceptor.level = if (App.isDebugMode()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        client.addInterceptor(loggingInterceptor)

        // Added after the logger, so the logger sees each request before Cache-Control is set and
        // its output omits that header; header() replaces any value already present.
        client.addInterceptor(Interceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
                    .header("Cache-Control", "no-cache")
                    .method(original.method(), original.body())
            val request = requestBuilder.build()
            chain.proceed(request)
        })


        return client.build()
    }

    /**
     * Only IOException is rethrown as AssertionError; other exceptions from getInstance or load
     * pass through unchanged.
     */
    private fun newEmptyKeyStore(password: CharArray): KeyStore {
        return try {
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            val `in` : InputStream? = null // By convention, 'null' creates an empty key store.
            keyStore.load(`in`, password)
            keyStore
        } catch (e: IOException) {
            throw AssertionError(e)
        }
    }

    @Provides
    @Singleton
    fun getOkHttpClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()
        val pref = AppPreference.getInstance(App.instance!!)
        val baseUrl = pref.getString("base_url", "https://member-portal.example/loyalty/")

        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        val pref = AppPreference.getInstance(App.instance!!)
        // Retrofit rejects a base URL whose path does not end in '/', so a stored value must keep
        // the trailing slash; !! throws if the preference returns null.
        val baseUrl = pref.getString("base_url", "https://member-portal.example/loyalty/")!!
        val retrofitBuilder = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

        return retrofitBuilder.baseUrl(baseUrl)
                .client(providesOkHttpClient(baseUrl))
                .build()
    }

    fun headersInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()
            val builder: okhttp3.Request.Builder = original.newBuilder()
            // Sets Accept to JSON, replacing any Accept value the original request carried.
            builder.header("Accept", "application/json")

            val request: Request = builder.build()
            chain.proceed(request)
        }
    }
}
