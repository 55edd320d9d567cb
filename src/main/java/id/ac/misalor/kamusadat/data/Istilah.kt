/*
 * Holds one dictionary term parsed by Gson, with snake_case JSON keys mapped through
 * SerializedName, plus computed views for display and speech.
 */
package id.ac.misalor.kamusadat.data

import com.google.gson.annotations.SerializedName

data class Istilah(
    val id: Int = 0,
    val istilah: String = "",
    val fonetik: String? = null,
    @SerializedName("arti_singkat") val artiSingkat: String = "",
    val penjelasan: String? = null,
    val contoh: String? = null,
    @SerializedName("arti_contoh") val artiContoh: String? = null,
    val rujukan: String? = null,
    @SerializedName("huruf_awal") val hurufAwal: String = "",
    val sumber: String? = null,
    val dilihat: Int = 0,
    @SerializedName("kategori_id") val kategoriId: Int? = null,
    val kategori: String? = null,
    @SerializedName("kategori_warna") val kategoriWarna: String? = null,
    @SerializedName("kategori_ikon")  val kategoriIkon: String? = null,
    @SerializedName("aspek_id") val aspekId: Int? = null,
    val aspek: String? = null,
) {
    val punyaContoh: Boolean get() = !contoh.isNullOrBlank()

    /** Teks untuk diucapkan mesin, tanpa tanda kutip. */
    val teksSuara: String get() = istilah.replace("'", "").replace("’", "")

    /** Penjelasan bernomor (1. / 2) …) dipecah jadi daftar poin. */
    val daftarMakna: List<String> get() {
        // A null penjelasan returns at the elvis, and trimming first makes whitespace-only text
        // empty for the next check.
        val teks = penjelasan?.trim() ?: return emptyList()
        if (teks.isEmpty()) return emptyList()
        // Splits at each line that starts with a number followed by "." or ")", e.g. "1. adat\n2)
        // hukum" gives "", "adat\n", "hukum". The filter then drops the empty leading piece.
        val potongan = teks.split(Regex("(?m)^\\s*\\d+[.)]\\s*"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        // Unnumbered text yields a single piece, so the trimmed text is returned whole as one
        // item.
        return if (potongan.size > 1) potongan else listOf(teks)
    }
}
