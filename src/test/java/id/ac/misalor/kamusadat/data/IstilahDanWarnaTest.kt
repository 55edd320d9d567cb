/*
 * Plain JUnit checks, without Robolectric, of how Istilah derives its meaning list and speech
 * text, and of how Warna.dariHex parses colours.
 */
package id.ac.misalor.kamusadat.data

import androidx.compose.ui.graphics.Color
import id.ac.misalor.kamusadat.ui.theme.Warna
import org.junit.Assert.assertEquals
import org.junit.Test

class IstilahDanWarnaTest {

    @Test
    fun daftarMaknaMemecahPenjelasanBernomor() {
        assertEquals(listOf("adat", "hukum"), Istilah(penjelasan = "1. adat\n  2) hukum").daftarMakna)
        // A single numbered line is not split: it is only trimmed and keeps its number.
        assertEquals(listOf("1. adat saja"), Istilah(penjelasan = " 1. adat saja ").daftarMakna)
        assertEquals(listOf("Tanpa nomor."), Istilah(penjelasan = "Tanpa nomor.").daftarMakna)
        assertEquals(emptyList<String>(), Istilah(penjelasan = "   ").daftarMakna)
        assertEquals(emptyList<String>(), Istilah().daftarMakna)
    }

    @Test
    fun teksSuaraTanpaTandaKutip() {
        assertEquals("Tiloaya", Istilah(istilah = "Tilo’aya").teksSuara)
        assertEquals("Moonu", Istilah(istilah = "Mo'onu").teksSuara)
    }

    @Test
    fun dariHexMembacaEnamDanDelapanDigit() {
        assertEquals(Color(0xFF1E8449), Warna.dariHex(" #1E8449 "))
        // Eight digits are read as ARGB, so alpha is 0x80; six digits get full alpha.
        assertEquals(Color(0x801E8449), Warna.dariHex("801E8449"))
        assertEquals(Warna.Ungu, Warna.dariHex(null))
        // A wrong length or non-hex digits fall back to Warna.Ungu, just as null does.
        assertEquals(Warna.Ungu, Warna.dariHex("#12345"))
        assertEquals(Warna.Ungu, Warna.dariHex("#GGHHII"))
    }
}
