package id.ac.misalor.kamusadat.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Palet “Nuansa Gorontalo”: ungu tua (kontras dengan latar terang),
 * emas untuk aksen, krem hangat untuk latar.
 */
object Warna {
    val UnguTua = Color(0xFF2E1244)
    val Ungu = Color(0xFF5B2C87)
    val UnguMuda = Color(0xFF8E44AD)
    val UnguLembut = Color(0xFFF3ECF9)
    val Emas = Color(0xFFE3B23C)
    val EmasTua = Color(0xFFB98B1E)
    val Krem = Color(0xFFFBF7EF)
    val KremTua = Color(0xFFF0E7D8)
    val Tinta = Color(0xFF2A2135)
    val Redup = Color(0xFF7C7488)
    val Malam = Color(0xFF160A22)
    val MalamKartu = Color(0xFF241238)
    val Merah = Color(0xFFA03227)
    val Hijau = Color(0xFF1E8449)

    /** Konversi warna "#RRGGBB" atau "#AARRGGBB" menjadi Color Compose; input salah menghasilkan Ungu. */
    fun dariHex(hex: String?): Color {
        // Null yields Ungu. Surrounding spaces and a single leading '#' are removed first.
        val bersih = hex?.trim()?.removePrefix("#") ?: return Ungu
        return try {
            when (bersih.length) {
                // Six digits get an opaque alpha prefix, so "#1E8449" becomes 0xFF1E8449.
                6 -> Color(("FF$bersih").toLong(16))
                8 -> Color(bersih.toLong(16))
                else -> Ungu
            }
        } catch (_: Exception) {
            // Non-hex characters make toLong throw NumberFormatException, which lands here.
            Ungu
        }
    }
}
