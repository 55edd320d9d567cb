/*
 * UI tests that drive the app through MainActivity under Robolectric, one user task per test,
 * against a local backend controlled through Pengganti. Each test opens the app with bukaAplikasi
 * and moves through it with helpers such as buka, tunggu and kembali. It then checks what is on
 * screen and also what KamusRepo holds or what Pengganti.keadaan has recorded. Several checks look
 * for exact text from the built-in data, such as eight terms, the Perkawinan category and the
 * Huyula entry, so changing that data changes these tests.
 */
package id.ac.misalor.kamusadat

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.ui.theme.Warna
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Setiap pekerjaan aplikasi dijalankan dari MainActivity seperti oleh pengguna, melawan stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AplikasiTest : UjiAplikasi() {
    /**
     * The data is chosen before the backend starts, so it serves the built-in set from its first
     * request.
     */
    @Before
    fun siapkanServer() {
        Pengganti.pakaiDataBawaan()
        Pengganti.nyalakan()
    }

    @Test
    fun splashMenyelaraskanLaluBeranda() {
        // Stored data is cleared before opening, so the counts below reflect what the splash step
        // itself synced: 8 terms, 3 categories in this order, and 1 article.
        KamusRepo.bersihkanSimpanan()
        bukaAplikasi()
        aturan.onNodeWithText("8 istilah adat tersimpan").assertExists()
        aturan.onNodeWithText("Sinkron terakhir: ${KamusRepo.waktuSinkron}").assertExists()
        // This check is needed because an empty waktuSinkron would still let the text check above
        // pass against "Sinkron terakhir: ".
        assertTrue(KamusRepo.waktuSinkron.isNotEmpty())
        aturan.onNodeWithText(KamusRepo.istilahHarian()!!.istilah).assertExists()
        assertEquals(listOf("Perkawinan", "Daur Hidup", "Kemasyarakatan"), KamusRepo.kategori.map { it.nama })
        assertEquals(1, KamusRepo.artikelBudaya.size)
    }

    @Test
    fun berandaMembukaSetiapLayar() {
        bukaAplikasi()
        // Each pair is a home tile's content description and a text the opened screen must show.
        // kembali returns to the home screen before the next tile is tried.
        val tujuan = listOf(
            "Istilah" to "Daftar Istilah",
            "Kategori" to "Istilah dikelompokkan menurut jenis",
            "Favorit" to "istilah tersimpan",
            "Tentang" to "OBJEK PEMAJUAN KEBUDAYAAN",
            "Budaya" to "Bacaan pendukung tentang adat",
            "Pengaturan" to "Mode gelap",
        )
        for ((petak, judul) in tujuan) {
            aturan.onNodeWithContentDescription(petak).performClick()
            tunggu(judul)
            kembali()
        }
        // The search bar is found by its placeholder text, because the home screen shows no input
        // field.
        buka("Cari istilah…")
        tunggu("8 istilah dalam kamus")
        kembali()
        // The label is matched as a substring, so the daily-term card may carry more text around
        // it.
        aturan.onNodeWithText("ISTILAH HARI INI", substring = true).performClick()
        tunggu("Detail istilah")
        aturan.onNodeWithText(KamusRepo.istilahHarian()!!.artiSingkat).assertExists()
    }

    @Test
    fun cariMenyorotHasilDanMencatatKueri() {
        bukaAplikasi()
        buka("Cari istilah…")
        aturan.onNode(hasSetTextAction()).performTextInput("royong")
        tunggu("1 hasil untuk \u201croyong\u201d")
        // useUnmergedTree reaches the Text node itself, so its styled string and spans can be
        // read. In "Gotong royong" the single span must run from 7 to 13, which is exactly
        // "royong".
        val arti = aturan.onNodeWithText("Gotong royong", useUnmergedTree = true)
            .fetchSemanticsNode().config[SemanticsProperties.Text].first()
        assertEquals("royong", arti.spanStyles.single().let { arti.text.substring(it.start, it.end) })
        // The clock is moved ahead 1 s. The test then waits until the backend has recorded the
        // query together with this device's id.
        aturan.mainClock.advanceTimeBy(1_000)
        aturan.waitUntil(10_000) { Pengganti.keadaan.readText().contains("\"kueri\": \"royong\"") }
        assertTrue(Pengganti.keadaan.readText().contains(KamusRepo.perangkatId))
        assertEquals("royong", KamusRepo.riwayat.first())
        buka("Huyula")
        tunggu("Detail istilah")
        kembali()
        // A query with no matches must show the not-found message instead of an empty list.
        aturan.onNode(hasSetTextAction()).performTextInput("zzz")
        tunggu("Istilah tidak ditemukan")
    }

    @Test
    fun riwayatCariMengisiUlangDanBisaDihapus() {
        bukaAplikasi()
        buka("Cari istilah…")
        aturan.onNode(hasSetTextAction()).performTextInput("tolo")
        aturan.mainClock.advanceTimeBy(1_000)
        aturan.waitForIdle()
        kembali()
        buka("Cari istilah…")
        tunggu("Pencarian terakhir")
        // Tapping the saved entry "tolo" runs that query again and finds one result.
        buka("tolo")
        tunggu("1 hasil untuk \u201ctolo\u201d")
        kembali()
        buka("Cari istilah…")
        // Hapus must clear both the on-screen history heading and KamusRepo.riwayat.
        buka("Hapus")
        aturan.onNodeWithText("Pencarian terakhir").assertDoesNotExist()
        assertTrue(KamusRepo.riwayat.isEmpty())
    }

    @Test
    fun daftarIstilahMenyaringPerHuruf() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Istilah").performClick()
        tunggu("Daftar Istilah")
        // Petak huruf T membawa jumlahnya, 2.
        aturan.onNode(hasText("T") and hasText("2")).performClick()
        aturan.waitForIdle()
        aturan.onNodeWithText("Tolobalango").assertExists()
        aturan.onNodeWithText("Tumbilotohe").assertExists()
        aturan.onNodeWithText("Huyula").assertDoesNotExist()
        // Tapping the same letter tile a second time removes the filter, so terms under other
        // letters such as Huyula come back.
        aturan.onNode(hasText("T") and hasText("2")).performClick()
        tunggu("Huyula")
    }

    @Test
    fun kategoriDanAspekMembukaIsinya() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Kategori").performClick()
        tunggu("Aspek adat")
        // The tile's count must match the three Perkawinan terms listed after it is opened.
        aturan.onNode(hasText("Perkawinan") and hasText("3 istilah")).assertExists()
        buka("Perkawinan")
        tunggu("Istilah dalam rangkaian adat pernikahan")
        listOf("Tolobalango", "Modutu", "Molapi Saronde").forEach { aturan.onNodeWithText(it).assertExists() }
        aturan.onNodeWithText("Huyula").assertDoesNotExist()
        kembali()
        // The aspect is opened from the same screen as the categories, and it lists a different
        // set of terms.
        buka("Nilai dan tatanan")
        tunggu("Huyula")
        aturan.onNodeWithText("Baate").assertExists()
        aturan.onNodeWithText("Tolobalango").assertDoesNotExist()
    }

    @Test
    fun detailMenampilkanEntriDanIstilahTerkait() {
        bukaAplikasi()
        // The speech check is prepared before any tap, so terucap can report what was spoken.
        suaraSiap()
        aturan.onNodeWithContentDescription("Istilah").performClick()
        tunggu("Daftar Istilah")
        buka("Huyula")
        tunggu("Detail istilah")
        aturan.onNodeWithText("hu·yu·la").assertExists()
        aturan.onNodeWithText("Nilai dan tatanan").assertExists()
        aturan.onNodeWithText("1. Kerja bersama warga untuk kepentingan umum.").assertExists()
        // Only the "2. " prefix is checked. Its presence shows that numbering is used when there
        // is more than one meaning.
        aturan.onNodeWithText("2. ", substring = true).assertExists()
        aturan.onNodeWithText("Contoh data stand-in").assertExists()
        // onFirst is used because more than one node may carry "Dengarkan".
        aturan.onAllNodesWithContentDescription("Dengarkan").onFirst().performClick()
        assertEquals("Huyula", terucap())
        aturan.onNodeWithText("ISTILAH TERKAIT").assertExists()
        buka("Baate")
        tunggu("Tokoh yang memimpin dan menjaga pelaksanaan adat")
        // After Back from the related term Baate, Huyula's first meaning must show again, so each
        // detail entry keeps its own term.
        kembali()
        tunggu("1. Kerja bersama warga untuk kepentingan umum.")
    }

    @Test
    fun penandaMenyimpanFavorit() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Istilah").performClick()
        tunggu("Daftar Istilah")
        buka("Modutu")
        tunggu("Detail istilah")
        // The button's description flips after the tap, and that flip is how the new favourite
        // state is confirmed.
        aturan.onAllNodesWithContentDescription("Simpan ke favorit").onFirst().performClick()
        aturan.onAllNodesWithContentDescription("Hapus dari favorit").onFirst().assertExists()
        aturan.waitUntil(10_000) {
            // Whitespace is stripped, so the check does not depend on how the backend formats
            // JSON. It expects this device's id mapped to the list [2] after Modutu is saved.
            Pengganti.keadaan.readText().replace(Regex("\\s"), "").contains("\"${KamusRepo.perangkatId}\":[2]")
        }
        kembali()
        // Two Back presses leave the detail screen and then the term list, returning to the home
        // screen.
        kembali()
        aturan.onNodeWithContentDescription("Favorit").performClick()
        tunggu("1 istilah tersimpan")
        aturan.onNodeWithText("Modutu").assertExists()
    }

    @Test
    fun budayaMembukaArtikel() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Budaya").performClick()
        buka("Tumbilotohe, malam pasang lampu")
        tunggu("Lampu dipasang di halaman rumah")
        aturan.onNodeWithText("Tradisi ini dijalankan bersama", substring = true).assertExists()
    }

    @Test
    fun tentangMenampilkanJumlah() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Tentang").performClick()
        tunggu("Jumlah istilah")
        aturan.onNodeWithText("8").assertExists()
        aturan.onNodeWithText("Artikel budaya").assertExists()
    }

    @Test
    fun pengaturanMenyegarkanDanMembersihkan() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Pengaturan").performClick()
        tunggu("Istilah tersimpan")
        // Server kini punya satu istilah lagi; hanya penyegaran paksa yang mengambilnya.
        Pengganti.data.writeText(
            Pengganti.data.readText().replaceFirst(
                "\"istilah\": [",
                "\"istilah\": [{\"id\": 9, \"istilah\": \"Walima\", \"arti_singkat\": \"Perayaan Maulid\", \"huruf_awal\": \"W\", \"kategori_id\": 3},"
            )
        )
        buka("Segarkan dari server")
        // The test waits until loading has finished and the new ninth term has arrived.
        aturan.waitUntil(10_000) { !KamusRepo.sedangMuat && KamusRepo.jumlahIstilah == 9 }
        aturan.onNodeWithText("9").assertExists()
        buka("Bersihkan cache gambar")
        // Clearing empties the stored terms to 0 and blanks the sync time.
        assertEquals(0, KamusRepo.jumlahIstilah)
        assertTrue(KamusRepo.waktuSinkron.isEmpty())
    }

    @Test
    fun modeGelapMenggelapkanAplikasi() {
        bukaAplikasi()
        aturan.onNodeWithContentDescription("Pengaturan").performClick()
        tunggu("Mode gelap")
        // The label's text colour shows the active theme: Tinta when light and Krem when dark.
        assertEquals(Warna.Tinta, warnaTeks(aturan.onNodeWithText("Mode gelap")))
        aturan.onNode(isToggleable()).performClick()
        aturan.waitForIdle()
        assertEquals(Warna.Krem, warnaTeks(aturan.onNodeWithText("Mode gelap")))
        // Recreating the activity checks that the dark setting and its colours survive the
        // recreation.
        layar.recreate()
        tunggu("Mode gelap")
        aturan.onNode(isToggleable()).assertIsOn()
        assertEquals(Warna.Krem, warnaTeks(aturan.onNodeWithText("Mode gelap")))
        aturan.onNode(isToggleable()).performClick().assertIsOff()
    }

    @Test
    fun istilahHarianDiucapkan() {
        bukaAplikasi()
        suaraSiap()
        aturan.onNodeWithContentDescription("Dengarkan").performClick()
        // The daily term is spoken with its teksSuara value.
        assertEquals(KamusRepo.istilahHarian()!!.teksSuara, terucap())
    }

    @Test
    fun kembaliDariSetiapLayarLaluKeluar() {
        bukaAplikasi()
        lateinit var aktivitas: MainActivity
        // The activity is captured here, so isFinishing can be read after the Back presses.
        layar.onActivity { aktivitas = it }
        aturan.onNodeWithContentDescription("Istilah").performClick()
        tunggu("Daftar Istilah")
        buka("Huyula")
        tunggu("Detail istilah")
        kembali()
        aturan.onNodeWithText("Daftar Istilah").assertExists()
        kembali()
        aturan.onNodeWithContentDescription("Istilah").assertExists()
        assertFalse(aktivitas.isFinishing)
        // The third Back, pressed on the home screen, finishes the activity, because the splash
        // route was removed from the back stack.
        kembali()
        assertTrue(aktivitas.isFinishing)
    }
}
