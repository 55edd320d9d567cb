/*
 * Checks that a launch with no reachable server restores everything from SharedPreferences. Values
 * are written under the keys the app reads, the activity is opened, and each screen is checked for
 * them before a refresh attempt fails. The cached terms, sync time, favourite ids, search history
 * and the "gelap" flag each map to at least one assertion.
 */
package id.ac.misalor.kamusadat

import android.content.Context
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import id.ac.misalor.kamusadat.data.Istilah
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.ui.theme.Warna
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Mulai ulang dengan stand-in mati: yang ditinggalkan jalan sebelumnya di perangkat (simpanan istilah,
 * mode gelap, favorit, riwayat) dibaca kembali, dan penyegaran menampilkan pesan luring.
 */
@RunWith(RobolectricTestRunner::class)
class LuringTest : UjiAplikasi() {

    @Test
    fun dibukaDariSimpananSaatServerMati() {
        // Stopping the process leaves the address property set by Pengganti's initializer pointing
        // at a port nothing serves, so every request fails to connect.
        Pengganti.matikan() // alamat menunjuk porta yang tidak dilayani
        val simpanan = listOf(
            Istilah(id = 6, istilah = "Huyula", artiSingkat = "Gotong royong", hurufAwal = "H", kategoriId = 3),
            Istilah(id = 8, istilah = "Baate", artiSingkat = "Pemangku adat", hurufAwal = "B", kategoriId = 3),
        )
        // commit() writes synchronously, so the values are on disk before the activity reads them;
        // favourites are stored as string ids and history as newline-separated entries.
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("kamus_adat", Context.MODE_PRIVATE).edit()
            .putString("istilah_cache", Gson().toJson(simpanan))
            .putString("waktu_sinkron", "16/12/2026 08:00")
            .putBoolean("gelap", true)
            .putStringSet("favorit", setOf("8"))
            .putString("riwayat", "royong\npemangku")
            .commit()

        bukaAplikasi()
        aturan.onNodeWithText("2 istilah adat tersimpan").assertExists()
        aturan.onNodeWithText("Sinkron terakhir: 16/12/2026 08:00").assertExists()
        aturan.onNodeWithContentDescription("Favorit").performClick()
        // Only id 8, Baate, is in the favourite set, hence one entry.
        tunggu("1 istilah tersimpan")
        aturan.onNodeWithText("Baate").assertExists()
        kembali()
        buka("Cari istilah…")
        tunggu("Pencarian terakhir")
        aturan.onNodeWithText("royong").assertExists()
        aturan.onNodeWithText("pemangku").assertExists()
        kembali()
        aturan.onNodeWithContentDescription("Pengaturan").performClick()
        tunggu("Mode gelap")
        // onNode expects exactly one toggleable node on the settings screen.
        aturan.onNode(isToggleable()).assertIsOn()
        assertEquals(Warna.Krem, warnaTeks(aturan.onNodeWithText("Mode gelap")))
        buka("Segarkan dari server")
        tunggu("Gagal menghubungi server. Kamus dibuka dari simpanan di perangkat.")
        // The failed refresh keeps both cached terms.
        assertEquals(2, KamusRepo.jumlahIstilah)
    }
}
