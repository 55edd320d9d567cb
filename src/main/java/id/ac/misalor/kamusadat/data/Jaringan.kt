/*
 * Builds one shared Retrofit implementation of ApiKamus. It is created lazily on first access to
 * layanan and reused afterwards. Each request passes through the logging interceptor, then the
 * header interceptor, before OkHttp sends it. Responses are parsed from JSON by Gson.
 */
package id.ac.misalor.kamusadat.data

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Penyedia klien API. */
object Jaringan {
    /** Alamat backend (10.0.2.2 = komputer host dari emulator Android). */
    const val ALAMAT_DASAR = "http://10.0.2.2/kamusadat-backend/api/"

    /** Alamat yang dipakai: properti sistem "kamusadat.alamat" bila diisi, selain itu ALAMAT_DASAR. */
    val alamat: String get() = System.getProperty("kamusadat.alamat") ?: ALAMAT_DASAR

    /**
     * The base address is read only once, here, so setting the system property after the first
     * access has no effect.
     */
    val layanan: ApiKamus by lazy {
        val pencatat = HttpLoggingInterceptor().apply {
            // BASIC logs only request and response lines, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Mengisi "User-Agent" dan "Accept" pada setiap permintaan.
        val pemberiIdentitas = Interceptor { rantai ->
            val permintaan = rantai.request().newBuilder()
                .header("User-Agent", "Mozilla/5.0 (Android) KamusAdatApp")
                .header("Accept", "application/json")
                .build()
            rantai.proceed(permintaan)
        }
        val klien = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(pencatat)
            .addInterceptor(pemberiIdentitas)
            .build()

        Retrofit.Builder()
            .baseUrl(alamat)
            .client(klien)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiKamus::class.java)
    }
}
