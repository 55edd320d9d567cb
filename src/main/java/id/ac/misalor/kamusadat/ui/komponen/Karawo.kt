/*
 * Draws a faint grid of small marks behind content, spaced by jarak, alternating crosses and
 * diamonds in a checkerboard pattern. Each mark grows from nothing to full size as kemajuan rises,
 * and marks nearer the canvas centre start earlier, so the pattern spreads outward.
 */
package id.ac.misalor.kamusadat.ui.komponen

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * Latar motif karawo yang bertebaran tipis di belakang konten,
 * digambar sebagai Canvas seukuran [modifier].
 *
 * [kemajuan] 0..1 menyingkapkan motif secara radial dari tengah kanvas.
 */
@Composable
fun LatarKarawo(
    modifier: Modifier = Modifier,
    warna: Color,
    jarak: Dp = 26.dp,
    kemajuan: Float = 1f,
) {
    Canvas(modifier = modifier) {
        if (kemajuan <= 0f) return@Canvas
        val langkah = jarak.toPx()
        // The extra column and row put marks on the right and bottom edges; a width of 260 px at a
        // step of 26 gives 11 columns, with x running from 0 to 260.
        val kolom = ceil(size.width / langkah).toInt() + 1
        val baris = ceil(size.height / langkah).toInt() + 1
        val pusatX = size.width / 2f
        val pusatY = size.height / 2f
        // The half-diagonal scales distances so that the corners get d = 1; the floor of 1 avoids
        // dividing by zero on an empty canvas.
        val jarakMaks = sqrt(pusatX * pusatX + pusatY * pusatY).coerceAtLeast(1f)
        val garis = Stroke(width = 1.2f, cap = StrokeCap.Round)
        for (b in 0 until baris) {
            for (k in 0 until kolom) {
                val x = k * langkah
                val y = b * langkah
                val dx = x - pusatX
                val dy = y - pusatY
                val d = sqrt(dx * dx + dy * dy) / jarakMaks
                // Reveal menyebar radial: tiap titik menyala bergiliran dari tengah.
                val lokal = ((kemajuan - 0.6f * d) / 0.4f).coerceIn(0f, 1f)
                // With kemajuan 0.5, a mark at d 0.5 gives (0.5 − 0.3) / 0.4 = 0.5, so it is drawn
                // at half size; at kemajuan 1 even the corner marks reach full size.
                if (lokal <= 0f) continue
                // The half-size tops out at 0.22 of the step, so even full-size marks leave a gap
                // between neighbours.
                val r = 0.22f * langkah * lokal
                if ((b + k) % 2 == 0) {
                    // Titik silang.
                    drawLine(warna, Offset(x - r, y - r), Offset(x + r, y + r), garis.width, StrokeCap.Round)
                    drawLine(warna, Offset(x + r, y - r), Offset(x - r, y + r), garis.width, StrokeCap.Round)
                } else {
                    // Titik berlian.
                    val jalur = Path().apply {
                        moveTo(x, y - r); lineTo(x + r, y); lineTo(x, y + r); lineTo(x - r, y); close()
                    }
                    // The diamond is stroked with garis, not filled.
                    drawPath(jalur, warna, style = garis)
                }
            }
        }
    }
}
