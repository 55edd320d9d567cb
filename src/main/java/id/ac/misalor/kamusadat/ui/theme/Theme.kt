/*
 * Builds the app's Material 3 theme from the Warna palette, with one light scheme, one dark scheme
 * and a bold serif title style whose line height is 1.22 times its size (20 gives 24.4 sp).
 * KamusAdatTheme picks a scheme by its gelap flag and wraps content in MaterialTheme.
 */
package id.ac.misalor.kamusadat.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Skema warna terang. */
private val Terang = lightColorScheme(
    primary = Warna.Ungu,
    onPrimary = Color.White,
    primaryContainer = Warna.UnguLembut,
    onPrimaryContainer = Warna.UnguTua,
    secondary = Warna.Emas,
    onSecondary = Color(0xFF3A2A05),
    background = Warna.Krem,
    onBackground = Warna.Tinta,
    surface = Color.White,
    onSurface = Warna.Tinta,
    surfaceVariant = Warna.KremTua,
    onSurfaceVariant = Warna.Redup,
    error = Warna.Merah,
    outline = Color(0xFFDCD2C2),
)

/**
 * Dark scheme uses Emas as primary. Roles not set here, such as onSecondary, keep the
 * darkColorScheme defaults.
 */
private val Gelap = darkColorScheme(
    primary = Warna.Emas,
    onPrimary = Warna.Malam,
    primaryContainer = Warna.UnguTua,
    onPrimaryContainer = Warna.Krem,
    secondary = Warna.Emas,
    background = Warna.Malam,
    onBackground = Warna.Krem,
    surface = Warna.MalamKartu,
    onSurface = Warna.Krem,
    surfaceVariant = Color(0xFF32204A),
    onSurfaceVariant = Color(0xFFB9AECB),
    error = Color(0xFFE0796C),
    outline = Color(0xFF4A3763),
)

/** Gaya judul serif tebal. */
fun gayaJudul(ukuran: Int, warna: Color = Color.Unspecified) = TextStyle(
    fontFamily = FontFamily.Serif,
    fontWeight = FontWeight.Bold,
    fontSize = ukuran.sp,
    lineHeight = (ukuran * 1.22).sp,
    color = warna,
)

/**
 * gelap defaults to false, so callers get the light scheme unless they pass true.
 */
@Composable
fun KamusAdatTheme(gelap: Boolean = false, content: @Composable () -> Unit) {
    // Typography() is the stock type scale, so gayaJudul must be applied per text.
    MaterialTheme(
        colorScheme = if (gelap) Gelap else Terang,
        typography = Typography(),
        content = content,
    )
}
