package id.ac.misalor.kamusadat.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Repositori pusat kamus. Menggabungkan basis data yang di-unduh ke perangkat
 * dengan status UI Compose, simpanan (cache) luring, favorit, dan riwayat cari.
 * Penyimpanan lokal dipakai supaya layar tetap terisi saat luring.
 */
object KamusRepo {

    private var prefs: SharedPreferences? = null
    private val gson = Gson()

    // Basis data (disimpan sebagai cache JSON di perangkat)
    private val simpanan = mutableStateListOf<Istilah>()

    // Favorit & riwayat (persisten di perangkat; perubahan favorit juga dikirim ke server)
    private val favoritId = mutableStateListOf<Int>()
    private val riwayatCari = mutableStateListOf<String>()

    // Status Compose
    var gelap by mutableStateOf(false); private set
    var sedangMuat by mutableStateOf(false); private set
    var pesanGalat by mutableStateOf<String?>(null); private set
    var waktuSinkron by mutableStateOf(""); private set

    // Pilihan yang dibaca bersama oleh layar-layar navigasi
    var istilahTerpilih by mutableStateOf<Istilah?>(null)
    var kategoriTerpilih by mutableStateOf<Kategori?>(null)
    var budayaTerpilih by mutableStateOf<Budaya?>(null)
    var kueriAwal by mutableStateOf("")

    val semua: List<Istilah> get() = simpanan
    val jumlahIstilah: Int get() = simpanan.size
    val riwayat: List<String> get() = riwayatCari
    val adaData: Boolean get() = simpanan.isNotEmpty()

    /** ID unik perangkat ini, dikirim ke server untuk favorit dan catatan pencarian. */
    var perangkatId: String = ""
        private set

    fun siapkan(context: Context) {
        // Runs only once; later calls return early, so the lists below are never loaded twice.
        if (prefs != null) return
        val p = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        prefs = p
        var idPerangkat = p.getString("perangkat_id", null)
        if (idPerangkat == null) {
            idPerangkat = UUID.randomUUID().toString()
            p.edit().putString("perangkat_id", idPerangkat).apply()
        }
        perangkatId = idPerangkat
        gelap = p.getBoolean("gelap", false)
        waktuSinkron = p.getString("waktu_sinkron", "") ?: ""
        muatSimpananLokal()
        // Favorites are stored as a string set; entries that are not integers are dropped.
        favoritId.addAll(p.getStringSet("favorit", emptySet()).orEmpty().mapNotNull { it.toIntOrNull() })
        // History is stored as one newline-joined string; blank pieces are skipped.
        riwayatCari.addAll((p.getString("riwayat", "") ?: "").split("\n").filter { it.isNotBlank() })
    }

    private fun muatSimpananLokal() {
        // No cache means nothing is loaded. An unreadable cache leaves the current list untouched.
        val teks = prefs?.getString("istilah_cache", null) ?: return
        try {
            val jenis = object : TypeToken<List<Istilah>>() {}.type
            val daftar: List<Istilah> = gson.fromJson(teks, jenis)
            simpanan.clear()
            simpanan.addAll(daftar)
        } catch (_: Exception) {
            // Cache yang rusak diperlakukan seperti belum ada data
        }
        // This is a separate try so that a bad term cache does not stop these lists from loading.
        // A failure here skips whatever lists come after it.
        try {
            prefs?.getString("kategori_cache", null)?.let {
                val jenis = object : TypeToken<List<Kategori>>() {}.type
                kategori.clear(); kategori.addAll(gson.fromJson(it, jenis))
            }
            prefs?.getString("aspek_cache", null)?.let {
                val jenis = object : TypeToken<List<Aspek>>() {}.type
                aspek.clear(); aspek.addAll(gson.fromJson(it, jenis))
            }
            prefs?.getString("budaya_cache", null)?.let {
                val jenis = object : TypeToken<List<Budaya>>() {}.type
                artikelBudaya.clear(); artikelBudaya.addAll(gson.fromJson(it, jenis))
            }
        } catch (_: Exception) {
            // Cache yang rusak: biarkan kosong, akan diisi ulang saat sinkron
        }
    }

    // ---- Kategori & aspek yang ikut terunduh saat sinkron + cache untuk mode luring ----
    val kategori = mutableStateListOf<Kategori>()
    val aspek = mutableStateListOf<Aspek>()
    /** Artikel budaya, ikut terunduh saat sinkron. */
    val artikelBudaya = mutableStateListOf<Budaya>()

    /** Unduh seluruh basis data (bila perlu) + kategori/aspek/budaya dari backend. Mengembalikan true bila berhasil. */
    suspend fun sinkron(paksa: Boolean = false): Boolean {
        // A sync already in progress makes this call return false immediately, without waiting for
        // it.
        if (sedangMuat) return false
        // Existing data with a recorded time counts as success, and nothing is downloaded unless
        // paksa is set.
        if (!paksa && adaData && waktuSinkron.isNotEmpty()) return true
        sedangMuat = true
        pesanGalat = null
        var berhasil = false
        try {
            val hasil = Jaringan.layanan.sinkron()
            if (hasil.sukses && hasil.data != null) {
                simpanan.clear(); simpanan.addAll(hasil.data)
                prefs?.edit()?.putString("istilah_cache", gson.toJson(hasil.data))?.apply()
                berhasil = true
            } else {
                pesanGalat = hasil.pesan.ifBlank { "Server menolak permintaan." }
            }

            // Isi kategori, aspek, dan artikel budaya untuk penyaringan & cache luring
            Jaringan.layanan.daftarKategori().data?.let {
                kategori.clear(); kategori.addAll(it)
                prefs?.edit()?.putString("kategori_cache", gson.toJson(it))?.apply()
            }
            Jaringan.layanan.daftarAspek().data?.let {
                aspek.clear(); aspek.addAll(it)
                prefs?.edit()?.putString("aspek_cache", gson.toJson(it))?.apply()
            }
            Jaringan.layanan.daftarBudaya().data?.let {
                artikelBudaya.clear(); artikelBudaya.addAll(it)
                prefs?.edit()?.putString("budaya_cache", gson.toJson(it))?.apply()
            }

            // The time is written only after all three lists come back. An exception in them still
            // returns true when the terms were saved, but the time is not updated.
            if (berhasil) {
                waktuSinkron = sekarang()
                prefs?.edit()?.putString("waktu_sinkron", waktuSinkron)?.apply()
            }
        } catch (e: Exception) {
            // The message depends on whether earlier data is still available to show.
            pesanGalat = if (adaData) {
                "Gagal menghubungi server. Kamus dibuka dari simpanan di perangkat."
            } else {
                "Tidak dapat terhubung ke server. Periksa jaringan dan alamat backend."
            }
        } finally {
            sedangMuat = false
        }
        return berhasil
    }

    @SuppressLint("DefaultLocale")
    private fun sekarang(): String {
        val k = Calendar.getInstance()
        // The format is day/month/year hours:minutes. Calendar.MONTH starts at 0, hence the +1.
        return String.format(
            "%02d/%02d/%d %02d:%02d",
            k.get(Calendar.DAY_OF_MONTH), k.get(Calendar.MONTH) + 1, k.get(Calendar.YEAR),
            k.get(Calendar.HOUR_OF_DAY), k.get(Calendar.MINUTE)
        )
    }

    // ---------------------------------------------------------------------
    // Pencarian luring
    // ---------------------------------------------------------------------
    fun cari(kueri: String, kategoriId: Int? = null, aspekId: Int? = null, huruf: String? = null): List<Istilah> {
        var sumber: List<Istilah> = simpanan
        if (kategoriId != null) sumber = sumber.filter { it.kategoriId == kategoriId }
        if (aspekId != null) sumber = sumber.filter { it.aspekId == aspekId }
        if (!huruf.isNullOrBlank()) {
            sumber = sumber.filter { it.hurufAwal.equals(huruf, ignoreCase = true) }
        }
        val q = kueri.trim().lowercase()
        // An empty query returns only the filtered list, in stored order.
        if (q.isEmpty()) return sumber

        // Lower scores rank first, and ties are ordered by lowercased term. For the query "ad",
        // "adat" scores 1 and "badan" scores 3.
        return sumber.mapNotNull { k ->
            val lema = k.istilah.lowercase()
            val arti = k.artiSingkat.lowercase()
            val skor = when {
                lema == q -> 0
                lema.startsWith(q) -> 1
                arti.startsWith(q) -> 2
                lema.contains(q) -> 3
                arti.contains(q) -> 4
                k.penjelasan?.lowercase()?.contains(q) == true -> 5
                else -> -1
            }
            if (skor >= 0) skor to k else null
        }.sortedWith(compareBy({ it.first }, { it.second.istilah.lowercase() })).map { it.second }
    }

    /**
     * Catat pencarian yang baru saja terjadi ke server lewat permintaan daftar istilah.
     * Kueri di bawah 2 karakter tidak dicatat.
     */
    suspend fun catatPencarian(kueri: String) {
        val q = kueri.trim()
        // A network failure is ignored. per = 1 keeps the response to a single item.
        if (q.length < 2) return
        try { Jaringan.layanan.daftarIstilah(cari = q, per = 1, perangkat = perangkatId) } catch (_: Exception) {}
    }

    // ---- Bantuan langsung kepada layar ----
    fun perKategori(id: Int) = simpanan.filter { it.kategoriId == id }

    /**
     * Keys are uppercased, so "a" and "A" are counted together.
     */
    fun perHuruf(): Map<String, Int> =
        simpanan.groupBy { it.hurufAwal.uppercase() }.mapValues { it.value.size }

    fun acak(jumlah: Int) = simpanan.shuffled().take(jumlah)

    /** Istilah terpilih untuk hari ini — sama untuk semua perangkat dalam satu hari. */
    fun istilahHarian(): Istilah? {
        if (simpanan.isEmpty()) return null
        val k = Calendar.getInstance()
        // The seed changes each local calendar day. Sorting by id makes the pick independent of
        // list order. For example, a seed of 2024100 over 7 terms picks index 1.
        val benih = k.get(Calendar.YEAR) * 1000 + k.get(Calendar.DAY_OF_YEAR)
        val urut = simpanan.sortedBy { it.id }
        return urut[benih % urut.size]
    }

    /** Istilah terkait: kategori yang sama, tanpa istilah ini sendiri. */
    fun terkait(k: Istilah, jumlah: Int = 5) =
        simpanan.filter { it.kategoriId == k.kategoriId && it.id != k.id }.shuffled().take(jumlah)

    // ---- Favorit ----
    fun difavoritkan(k: Istilah) = favoritId.contains(k.id)

    fun daftarFavorit() = simpanan.filter { favoritId.contains(it.id) }

    /** Toggle favorit: ubah lokal dulu, lalu kirim ke server. */
    suspend fun ubahFavorit(k: Istilah) {
        // The local state changes first, so the screen updates even when the server call fails
        // afterwards.
        if (favoritId.contains(k.id)) favoritId.remove(k.id) else favoritId.add(k.id)
        prefs?.edit()?.putStringSet("favorit", favoritId.map { it.toString() }.toSet())?.apply()
        try {
            // This sends the same toggle request whichever way the local state changed.
            Jaringan.layanan.ubahFavorit(istilahId = k.id, perangkat = perangkatId)
        } catch (e: Exception) {
            // Luring: favorit tetap tersimpan lokal
        }
    }

    // ---- Riwayat cari & preferensi (persisten di perangkat) ----
    fun catatRiwayat(kueri: String) {
        val q = kueri.trim()
        if (q.isEmpty()) return
        // Removing before inserting keeps each query once, with the newest at the front.
        riwayatCari.remove(q)
        riwayatCari.add(0, q)
        // The history is capped at 10 entries, and the oldest are dropped.
        while (riwayatCari.size > 10) riwayatCari.removeAt(riwayatCari.size - 1)
        prefs?.edit()?.putString("riwayat", riwayatCari.joinToString("\n"))?.apply()
    }

    fun hapusRiwayat() {
        riwayatCari.clear()
        prefs?.edit()?.putString("riwayat", "")?.apply()
    }

    fun ubahMode(nyalakanGelap: Boolean) {
        gelap = nyalakanGelap
        prefs?.edit()?.putBoolean("gelap", nyalakanGelap)?.apply()
    }

    /** Hapus seluruh simpanan lokal (data + metadata sinkron). */
    fun bersihkanSimpanan() {
        // Favorites, history, the device ID and the dark mode setting are kept.
        simpanan.clear()
        kategori.clear(); aspek.clear(); artikelBudaya.clear()
        waktuSinkron = ""
        prefs?.edit()?.run {
            remove("istilah_cache")
            remove("kategori_cache")
            remove("aspek_cache")
            remove("budaya_cache")
            remove("waktu_sinkron")
            apply()
        }
    }

    private const val PREF = "kamus_adat"
}
