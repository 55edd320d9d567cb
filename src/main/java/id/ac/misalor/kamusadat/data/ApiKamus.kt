/*
 * Declares the HTTP calls that Retrofit turns into suspend functions, each answering with the
 * Balasan envelope whose data holds the typed payload. Several calls share one script and differ
 * only in the action query value. Each method fixes that value by default, so callers pass only
 * the real arguments. Calls that read or change per-device lists send the device id in the
 * X-Perangkat-Id header.
 */
package id.ac.misalor.kamusadat.data

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiKamus {

    /**
     * Retrofit leaves out any query whose value is null, so cari, kategori, aspek and huruf filter
     * only when set. hal and per page the list, with 50 items per page unless given.
     */
    @GET("istilah.php")
    suspend fun daftarIstilah(
        @Query("action") aksi: String = "daftar",
        @Query("cari") cari: String? = null,
        @Query("kategori") kategori: Int? = null,
        @Query("aspek") aspek: Int? = null,
        @Query("huruf") huruf: String? = null,
        @Query("hal") hal: Int = 1,
        @Query("per") per: Int = 50,
        @Header("X-Perangkat-Id") perangkat: String
    ): Balasan<List<Istilah>>

    /**
     * The action goes in the query string, while istilah_id is sent in the form-encoded body
     * together with the device header.
     */
    @FormUrlEncoded
    @POST("favorit.php")
    suspend fun ubahFavorit(
        @Query("action") aksi: String = "ubah",
        @Field("istilah_id") istilahId: Int,
        @Header("X-Perangkat-Id") perangkat: String
    ): Balasan<Map<String, Boolean>>

    @GET("favorit.php")
    suspend fun daftarFavorit(
        @Query("action") aksi: String = "daftar",
        @Header("X-Perangkat-Id") perangkat: String
    ): Balasan<List<Istilah>>

    @GET("istilah.php")
    suspend fun sinkron(@Query("action") aksi: String = "sinkron"): Balasan<List<Istilah>>

    @GET("istilah.php")
    suspend fun istilahHarian(@Query("action") aksi: String = "harian"): Balasan<Istilah>

    @GET("istilah.php")
    suspend fun detailIstilah(
        @Query("action") aksi: String = "detail",
        @Query("id") id: Int
    ): Balasan<Istilah>

    @GET("kategori.php")
    suspend fun daftarKategori(@Query("action") aksi: String = "daftar"): Balasan<List<Kategori>>

    @GET("kategori.php")
    suspend fun daftarAspek(@Query("action") aksi: String = "aspek"): Balasan<List<Aspek>>

    @GET("istilah.php")
    suspend fun perHuruf(@Query("action") aksi: String = "huruf"): Balasan<List<HurufJumlah>>

    @GET("budaya.php")
    suspend fun daftarBudaya(@Query("action") aksi: String = "daftar"): Balasan<List<Budaya>>

    @GET("budaya.php")
    suspend fun detailBudaya(
        @Query("action") aksi: String = "detail",
        @Query("id") id: Int
    ): Balasan<Budaya>
}
