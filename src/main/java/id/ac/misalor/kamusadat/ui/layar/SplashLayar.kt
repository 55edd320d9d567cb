/*
 * Draws an animated splash screen and then hands off to the next screen. One Animatable progress
 * value goes from 0 to 1 and is split into three overlapping phase fractions. These drive the
 * karawo background and book emblem, then the title block, then the gold line and tagline. A
 * single launched effect runs the animation, calls KamusRepo.sinkron(), pauses, and only then
 * invokes onSelesai. The tagline reads KamusRepo.sedangMuat to choose between a syncing message
 * and the regular subtitle.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.ui.komponen.LatarKarawo
import id.ac.misalor.kamusadat.ui.theme.Warna
import kotlinx.coroutines.delay
import kotlin.collections.listOf

/**
 * Splash bertema kearifan Gorontalo: latar ungu malam bermotif karawo,
 * lambang buku dengan bingkai wajik emas, lalu judul ber-serif.
 */
@Composable
fun SplashLayar(onSelesai: () -> Unit) {
    // Remembered so progress survives recomposition; starting at 0 makes every phase fraction
    // begin at 0, fully hidden.
    val maju = remember { Animatable(0f) }

    // Keyed on Unit so the sequence runs once while the screen stays composed; if it leaves
    // composition the coroutine is cancelled and onSelesai is never reached.
    LaunchedEffect(Unit) {
        // Suspends for the full 2200 ms until progress hits 1, so syncing starts only after the
        // animation has finished.
        maju.animateTo(1f, tween(2200, easing = FastOutSlowInEasing))
        // Selaraskan data kamus sebelum berpindah layar.
        KamusRepo.sinkron()
        // Brief pause after syncing returns; if sinkron throws, this and onSelesai are skipped.
        delay(250)
        onSelesai()
    }

    // Fase animasi: bingkai sulam -> teks judul -> garis & tagline.
    val p = maju.value
    // Reaches 1 at 65% of the progress and holds there; e.g. p = 0.325 gives 0.5.
    val sulam = (p / 0.65f).coerceIn(0f, 1f)
    // Fades in over progress 0.42 to 0.77; e.g. p = 0.595 gives (0.595 - 0.42) / 0.35 = 0.5, and
    // anything below 0.42 clamps to 0.
    val judul = ((p - 0.42f) / 0.35f).coerceIn(0f, 1f)
    // Starts at 0.60 and reaches 1 at 0.95, so it is already complete before progress reaches 1.
    val garis = ((p - 0.60f) / 0.35f).coerceIn(0f, 1f)

    // Children stack in order, so the karawo pattern drawn first sits behind the centred column.
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(Warna.Ungu, Warna.UnguTua, Warna.Malam))
            )
    ) {
        // Receives sulam, so the pattern follows the same first phase as the emblem.
        LatarKarawo(
            Modifier.fillMaxSize(),
            Warna.Emas.copy(alpha = 0.28f),
            34.dp,
            sulam
        )

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Lambang buku dengan pigura wajik emas.
            Box(
                Modifier
                    .size(140.dp)
                    .scale(0.7f + 0.3f * sulam),
                contentAlignment = Alignment.Center
            ) {
                // Turns from 90° at sulam 0 to 45° at sulam 1, ending aligned with the inner
                // square; the parent box scales from 0.7 to 1.0 over the same phase.
                Box(
                    Modifier
                        .size(108.dp)
                        .rotate(45f + (1f - sulam) * 45f)
                        .background(Warna.Emas.copy(alpha = 0.14f), RoundedCornerShape(16.dp))
                )
                // Drawn after the outer diamond so it sits on top; its rotation stays fixed at
                // 45°.
                Box(
                    Modifier
                        .size(76.dp)
                        .rotate(45f)
                        .background(Warna.Emas.copy(alpha = 0.22f), RoundedCornerShape(10.dp))
                )
                // Decorative only, so contentDescription is null and screen readers skip it.
                Icon(
                    Icons.Filled.MenuBook,
                    contentDescription = null,
                    tint = Warna.Krem,
                    modifier = Modifier.size(46.dp)
                )
            }

            Box(Modifier.height(34.dp))

            // Alpha applies to the whole column, so all three title lines fade in together.
            Column(
                Modifier
                    .alpha(judul)
                    .padding(horizontal = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "KAMUS DIGITAL",
                    color = Warna.Emas,
                    fontFamily = FontFamily.Serif,
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    letterSpacing = 5.sp
                )
                Text(
                    "ISTILAH ADAT",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Warna.Krem,
                    fontFamily = FontFamily.Serif,
                    fontWeight = FontWeight.Bold,
                    fontSize = 34.sp,
                    letterSpacing = 1.sp,
                    textAlign = TextAlign.Center
                )
                Text(
                    "GORONTALO",
                    color = Warna.Krem,
                    fontFamily = FontFamily.Serif,
                    fontWeight = FontWeight.Bold,
                    fontSize = 34.sp,
                    letterSpacing = 3.sp,
                    textAlign = TextAlign.Center
                )
            }

            Box(Modifier.height(22.dp))

            // Width grows from 0 to 190 dp with garis; at garis 0.5 it is 95 dp.
            Box(
                Modifier
                    .width((190 * garis).dp)
                    .height(2.dp)
                    .background(Warna.Emas.copy(alpha = 0.7f))
            )

            Box(Modifier.height(18.dp))

            // The text is re-chosen from sedangMuat on each recomposition and fades with the same
            // garis phase as the line above.
            Text(
                if (KamusRepo.sedangMuat) "Menyelaraskan data kamus…"
                else "Bahasa dan Adat Daerah Gorontalo",
                modifier = Modifier
                    .alpha(garis)
                    .padding(horizontal = 30.dp),
                color = Warna.Krem.copy(alpha = 0.72f),
                fontSize = 12.5.sp,
                letterSpacing = 0.5.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
