/*
 * Supplies the loyalty API as a Dagger object module. providesOkHttpClient builds a plain client
 * with 60-second timeouts. providesAppApi receives that client by injection, binds it to a
 * Retrofit with RxJava2 and Gson support, and creates the PohKongAPI implementation. The base URL
 * comes from AppPreference with a built-in default, and App.instance must already be set.
 */
package my.fireworks.pohkong.di.module

import dagger.Module
import dagger.Provides
import my.fireworks.pohkong.App
import my.fireworks.pohkong.data.remote.PohKongAPI
import my.fireworks.pohkong.util.AppPreference
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
object NetworkModule {

    /**
     * Builder with logging at NONE, left unbuilt so callers can configure it further.
     */
    fun getOkHttpBuilder() : OkHttpClient.Builder{
        val okHttpClient = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        okHttpClient.addInterceptor(logging)

        return okHttpClient
    }

    @Provides
    @Singleton
    fun providesOkHttpClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()
        val pref = AppPreference.getInstance(App.instance!!)
        val baseUrl = pref.getString("base_url", "https://member-portal.example/loyalty/")

        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }

    @Provides
    @Singleton
    fun providesAppApi(okHttpClient: OkHttpClient) : PohKongAPI {
        val pref = AppPreference.getInstance(App.instance!!)
        // Read when this provider runs; with singleton scope, a later change to base_url does not
        // affect the API already built within the same component.
        val baseUrl = pref.getString("base_url", "https://member-portal.example/loyalty/")
        val retrofitBuilder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())

        val retrofit = retrofitBuilder.baseUrl(baseUrl!!)
            .client(okHttpClient)
            .build()

        // Retrofit generates the implementation from PohKongAPI's annotated methods.
        return retrofit.create(PohKongAPI::class.java)
    }

    fun headersInterceptor() : Interceptor{
        return Interceptor { chain ->
            val original = chain.request()
            val builder: okhttp3.Request.Builder = original.newBuilder()
            builder.header("Accept", "application/json")

            val request: Request = builder.build()
            chain.proceed(request)
        }
    }
}
