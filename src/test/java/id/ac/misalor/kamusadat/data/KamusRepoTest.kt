/*
 * Exercises KamusRepo against the PHP server that Pengganti runs. Each test writes JSON to
 * Pengganti.data, whose path the server receives as KAMUS_DATA, then calls sinkron to pull it in.
 * KamusRepo keeps its state across tests, so tests either reset it with bersihkanSimpanan or
 * hapusRiwayat or overwrite it with a forced download. The @Before hook starts the server, and
 * tanpaServer stops it only for its block.
 */
package id.ac.misalor.kamusadat.data

import com.sun.net.httpserver.HttpServer
import id.ac.misalor.kamusadat.Pengganti
import java.net.InetSocketAddress
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Aturan KamusRepo, dengan data yang diunduh dari stand-in backend seperti di aplikasi. */
class KamusRepoTest {

    /**
     * Builds one term object by string interpolation. A null aspek or penjelasan prints as the
     * JSON literal null, and huruf_awal is the name's first character, so "Wala" gives "W".
     */
    private fun istilah(id: Int, nama: String, arti: String, kategori: Int = 1, aspek: Int? = null, penjelasan: String? = null) =
        """{"id": $id, "istilah": "$nama", "arti_singkat": "$arti", "huruf_awal": "${nama.first()}",
            "kategori_id": $kategori, "aspek_id": $aspek, "penjelasan": ${penjelasan?.let { "\"$it\"" }}}"""

    /** Menulis data stand-in lalu memaksa aplikasi mengunduhnya. */
    private fun unduh(vararg daftar: String) {
        Pengganti.data.writeText(
            """{"kategori": [{"id": 1, "nama": "Satu"}, {"id": 2, "nama": "Dua"}], "aspek": [{"id": 1, "nama": "Upacara"}],
                "istilah": [${daftar.joinToString(",")}], "budaya": []}"""
        )
        // paksa = true is needed because a sync without it keeps an existing cache, as
        // sinkronMenyimpanSekaliKecualiDipaksa shows.
        assertTrue(runBlocking { KamusRepo.sinkron(paksa = true) })
    }

    private fun tanpaServer(uji: () -> Unit) {
        Pengganti.matikan()
        // The restart in finally keeps the server up for later tests even when the block throws;
        // nyalakan polls the port up to 100 times, 50 ms apart.
        try { uji() } finally { Pengganti.nyalakan() }
    }

    @Before
    fun nyalakan() = Pengganti.nyalakan()

    @Test
    fun cariMenyaringDanMengurutkan() {
        unduh(
            istilah(1, "Zulu", "lain"),
            istilah(2, "Wala", "batas", kategori = 2, aspek = 1, penjelasan = "Batas menurut adat."),
            istilah(3, "Pohu", "tanda adat"),
            istilah(4, "Tadatu", "rumah", kategori = 2),
            istilah(5, "Baku", "adat lama", aspek = 1),
            istilah(6, "Adatu", "hukum"),
            istilah(7, "Adati", "hukum", kategori = 2),
            istilah(8, "Adat", "kebiasaan", aspek = 1),
        )
        val nama = { daftar: List<Istilah> -> daftar.map { it.istilah } }
        // Sama persis, awalan istilah (seri menurut abjad), awalan arti, di dalam istilah, di dalam arti, di penjelasan.
        assertEquals(listOf("Adat", "Adati", "Adatu", "Baku", "Tadatu", "Pohu", "Wala"), nama(KamusRepo.cari("  ADAT ")))
        // Category and aspect filters combine: only ids 5 and 8 have both category 1 and aspect 1.
        assertEquals(listOf("Adat", "Baku"), nama(KamusRepo.cari("adat", kategoriId = 1, aspekId = 1)))
        assertEquals(listOf("Adati", "Tadatu", "Wala"), nama(KamusRepo.cari("", kategoriId = 2)))
        assertEquals(listOf("Adat", "Baku", "Wala"), nama(KamusRepo.cari("", aspekId = 1)))
        assertEquals(listOf("Adat", "Adati", "Adatu"), nama(KamusRepo.cari("", huruf = "a")))
        assertEquals(KamusRepo.semua, KamusRepo.cari(""))
        assertTrue(KamusRepo.cari("xyz").isEmpty())
    }

    @Test
    fun sinkronMenyimpanSekaliKecualiDipaksa() {
        // Clearing the cache first makes the non-forced sync below actually download.
        KamusRepo.bersihkanSimpanan()
        Pengganti.data.writeText(
            """{"kategori": [{"id": 1, "nama": "Satu"}], "aspek": [], "budaya": [{"id": 1, "judul": "Artikel"}],
                "istilah": [${istilah(1, "Adat", "kebiasaan")}]}"""
        )
        assertTrue(runBlocking { KamusRepo.sinkron() })
        assertEquals(1, KamusRepo.jumlahIstilah)
        assertEquals(1, KamusRepo.kategori.single().jumlah)
        assertEquals("Artikel", KamusRepo.artikelBudaya.single().judul)
        assertTrue(KamusRepo.waktuSinkron.isNotEmpty())
        assertNull(KamusRepo.pesanGalat)

        Pengganti.data.writeText(Pengganti.data.readText().replace("\"istilah\": [", "\"istilah\": [${istilah(2, "Baku", "lama")},"))
        assertTrue(runBlocking { KamusRepo.sinkron() })
        // Without paksa the sync succeeds but keeps the one cached term, even though the file now
        // holds two.
        assertEquals(1, KamusRepo.jumlahIstilah)
        assertTrue(runBlocking { KamusRepo.sinkron(paksa = true) })
        assertEquals(2, KamusRepo.jumlahIstilah)
    }

    @Test
    fun sinkronDitolakServerMenyimpanPesannya() {
        unduh(istilah(1, "Adat", "kebiasaan"))
        tanpaServer {
            // Binds the port php used and answers HTTP 200 with sukses false, so the failure is
            // signalled by the body, not the status.
            val penolak = HttpServer.create(InetSocketAddress("127.0.0.1", Pengganti.porta), 0)
            penolak.createContext("/") { tukar ->
                val isi = """{"sukses": false, "pesan": "Server sedang dirawat."}""".toByteArray()
                tukar.sendResponseHeaders(200, isi.size.toLong())
                tukar.responseBody.use { it.write(isi) }
            }
            penolak.start()
            try {
                assertFalse(runBlocking { KamusRepo.sinkron(paksa = true) })
            } finally {
                penolak.stop(0)
            }
        }
        assertEquals("Server sedang dirawat.", KamusRepo.pesanGalat)
        assertEquals(1, KamusRepo.jumlahIstilah)
    }

    @Test
    fun sinkronTanpaServerMemberiPesanMenurutSimpanan() {
        unduh(istilah(1, "Adat", "kebiasaan"))
        tanpaServer {
            assertFalse(runBlocking { KamusRepo.sinkron(paksa = true) })
            assertEquals("Gagal menghubungi server. Kamus dibuka dari simpanan di perangkat.", KamusRepo.pesanGalat)
            assertEquals(1, KamusRepo.jumlahIstilah)

            KamusRepo.bersihkanSimpanan()
            assertFalse(runBlocking { KamusRepo.sinkron() })
            // With no cache left the message changes, so its text depends on whether saved data
            // exists.
            assertEquals("Tidak dapat terhubung ke server. Periksa jaringan dan alamat backend.", KamusRepo.pesanGalat)
        }
    }

    @Test
    fun riwayatTanpaDuplikatTerbaruDuluPalingBanyakSepuluh() {
        KamusRepo.hapusRiwayat()
        KamusRepo.catatRiwayat("  satu  ")
        KamusRepo.catatRiwayat("   ")
        assertEquals(listOf("satu"), KamusRepo.riwayat)
        (1..11).forEach { KamusRepo.catatRiwayat("kata$it") }
        // Entries are trimmed, blank ones are skipped, the newest comes first and the list is
        // capped at ten, so after eleven more both "satu" and kata1 are gone.
        assertEquals((11 downTo 2).map { "kata$it" }, KamusRepo.riwayat)
        KamusRepo.catatRiwayat("kata5")
        // Recording kata5 again moves it to the front instead of adding a copy, and the size stays
        // ten.
        assertEquals(listOf("kata5", "kata11", "kata10"), KamusRepo.riwayat.take(3))
        assertEquals(10, KamusRepo.riwayat.size)
        assertEquals(1, KamusRepo.riwayat.count { it == "kata5" })
    }

    @Test
    fun favoritLuringDanBersihkanSimpananMenyisakanFavoritDanRiwayat() {
        unduh(istilah(1, "Adat", "kebiasaan"))
        val adat = KamusRepo.semua.single()
        // Favourites persist between tests, so the check compares against the starting state.
        val semula = KamusRepo.difavoritkan(adat)
        KamusRepo.catatRiwayat("adat")
        tanpaServer { runBlocking { KamusRepo.ubahFavorit(adat) } }
        assertEquals(!semula, KamusRepo.difavoritkan(adat))

        KamusRepo.bersihkanSimpanan()
        assertFalse(KamusRepo.adaData)
        assertTrue(KamusRepo.kategori.isEmpty())
        assertEquals("", KamusRepo.waktuSinkron)
        assertEquals(!semula, KamusRepo.difavoritkan(adat))
        assertEquals("adat", KamusRepo.riwayat.first())
    }

    @Test
    fun istilahHarianTetapSehariDanTakBergantungUrutan() {
        val ids = 1..7
        unduh(*ids.map { istilah(it, "A$it", "arti") }.toTypedArray())
        val harian = KamusRepo.istilahHarian()!!
        assertEquals(harian, KamusRepo.istilahHarian())
        val k = Calendar.getInstance()
        // The expected pick is (year × 1000 + day of year) mod the term count, used as an index in
        // id order; for example, 12345 mod 7 = 4 selects id 5.
        assertEquals(ids.toList()[(k.get(Calendar.YEAR) * 1000 + k.get(Calendar.DAY_OF_YEAR)) % 7], harian.id)

        // Nama dibalik, sehingga urutan unduhan (menurut istilah) juga terbalik.
        val urutanLama = KamusRepo.semua.map { it.id }
        // Names B7 down to B1 reverse the name order, yet the same id must be chosen, so the
        // selection does not follow download order.
        unduh(*ids.map { istilah(it, "B${8 - it}", "arti") }.toTypedArray())
        assertNotEquals(urutanLama, KamusRepo.semua.map { it.id })
        assertEquals(harian.id, KamusRepo.istilahHarian()!!.id)
    }
}
