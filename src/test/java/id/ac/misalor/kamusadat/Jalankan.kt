package id.ac.misalor.kamusadat

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import id.ac.misalor.kamusadat.data.KamusRepo
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Peluncur aplikasi, bukan uji (surefire tidak memilihnya; lihat jalankan.sh): menyalakan stand-in
 * backend, membuka MainActivity di Robolectric (tuan rumahnya di sini), menunggu splash menyelaraskan
 * data sampai Beranda, lalu mencetak teks layar dan menyimpan gambar layar bila grafis asli tersedia.
 */
@RunWith(RobolectricTestRunner::class)
class Jalankan {
    @get:Rule val aturan = createEmptyComposeRule()

    @Test
    fun jalankan() {
        System.getenv("KAMUS_DATA")?.let { File(it).copyTo(Pengganti.data, overwrite = true) }
        Pengganti.nyalakan()
        ActivityScenario.launch(MainActivity::class.java).use { layar ->
            aturan.waitUntil(30_000) { aturan.onAllNodes(hasContentDescription("Istilah")).fetchSemanticsNodes().isNotEmpty() }
            println("===== Beranda =====")
            cetak(aturan.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            KamusRepo.pesanGalat?.let { println("Pesan: $it") }
            // Grafis bawaan Robolectric tidak menggambar apa pun; gambar layar hanya dengan grafis asli.
            if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return@use
            layar.onActivity { aktivitas ->
                val akar = aktivitas.window.decorView
                val berkas = File("target/beranda.png")
                runCatching {
                    val gambar = Bitmap.createBitmap(akar.width, akar.height, Bitmap.Config.ARGB_8888)
                    akar.draw(Canvas(gambar))
                    berkas.outputStream().use { gambar.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }.onSuccess { println("Gambar layar: ${berkas.path}") }
                    .onFailure { println("Gambar layar tidak dibuat: $it") }
            }
        }
        Pengganti.matikan()
    }

    private fun cetak(simpul: SemanticsNode) {
        simpul.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
        simpul.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        simpul.children.forEach { cetak(it) }
    }
}
