/*
 * Builds the home screen as one scrolling column: a search section, a menu section, an optional
 * card for the day's term, and a footer showing the dictionary's status. BerandaLayar holds no
 * navigation of its own. It only passes the caller's callbacks down, so every tap is forwarded
 * outward. PetakMenu renders one tile that fades in after a delay based on its index. KartuHarian
 * shows one Istilah and can speak it through Suara. The footer reads its count and sync time from
 * KamusRepo while composing.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import id.ac.misalor.kamusadat.data.Istilah
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.data.Suara
import id.ac.misalor.kamusadat.ui.komponen.LatarKarawo
import id.ac.misalor.kamusadat.ui.theme.Warna
import id.ac.misalor.kamusadat.ui.theme.gayaJudul

// ============================================================
// Beranda
// ============================================================
@Composable
fun BerandaLayar(
    onBukaCari: () -> Unit,
    onBukaIstilah: () -> Unit,
    onBukaKategori: () -> Unit,
    onBukaFavorit: () -> Unit,
    onBukaTentang: () -> Unit,
    onBukaBudaya: () -> Unit,
    onBukaPengaturan: () -> Unit,
    onBukaDetail: (Istilah) -> Unit,
) {
    // Remembered without keys, so the daily term is fetched once when this screen enters
    // composition and reused on every recomposition instead of asking KamusRepo again. The result
    // may be null.
    val harian = remember { KamusRepo.istilahHarian() }

    // The gradient runs Warna.UnguTua to Warna.Ungu and back behind every item. The 36 dp bottom
    // padding leaves space under the footer when the list is scrolled to its end.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Warna.UnguTua, Warna.Ungu, Warna.UnguTua)
                )
            ),
        contentPadding = PaddingValues(bottom = 36.dp),
    ) {
        item { BagianPencarian(onBukaCari) }
        // MenuItemContent is built from the six menu callbacks, and its Content is then called
        // with that object as receiver inside this lazy item.
        item {
            with(
                MenuItemContent(
                    onBukaIstilah, onBukaKategori, onBukaFavorit,
                    onBukaTentang, onBukaBudaya, onBukaPengaturan,
                )
            ) { Content() }
        }
        // With no daily term the item is left out entirely, so the footer follows the menu
        // directly instead of an empty card.
        if (harian != null) {
            item {
                with(HarianItemContent(harian, onBukaDetail)) { Content() }
            }
        }
        item { BagianBawah() }
    }
}

// Petak menu — muncul dengan animasi fade bergiliran sesuai indeksnya.
@Composable
fun PetakMenu(
    label: String,
    ikon: ImageVector,
    indeks: Int,
    onKlik: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // tampil starts false, so the first frame draws the tile at alpha 0. The effect below flips
    // it, and that change starts the fade.
    var tampil by remember { mutableStateOf(false) }
    // Each tile waits indeks × 70 ms before its 360 ms fade. For example, indeks 3 starts at 210
    // ms and is fully opaque at 570 ms, which gives the staggered entrance.
    val alpha by animateFloatAsState(
        targetValue = if (tampil) 1f else 0f,
        animationSpec = tween(durationMillis = 360, delayMillis = indeks * 70),
        label = "munculPetak",
    )
    // Keyed on Unit, this runs once when the tile enters composition. Without it tampil would stay
    // false and the tile would remain invisible.
    LaunchedEffect(Unit) { tampil = true }

    Column(
        modifier = modifier.alpha(alpha),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // aspectRatio after fillMaxWidth makes a square whose side equals the available width.
        // clip comes before background and clickable so both the fill and the press ripple follow
        // the 20 dp corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(20.dp))
                .background(Color.White.copy(alpha = 0.1f))
                .clickable(onClick = onKlik),
            contentAlignment = Alignment.Center,
        ) {
            // Drawn first so the icon sits above this pattern. It is passed the same 20 dp used by
            // the corner clip.
            LatarKarawo(Modifier.fillMaxSize(), Warna.Emas.copy(alpha = 0.1f), 20.dp)
            Icon(
                ikon,
                contentDescription = label,
                tint = Color.White,
                modifier = Modifier.size(34.dp),
            )
        }
        // Labels are cut to one line with an ellipsis so every tile's caption takes the same
        // height.
        Text(
            text = label,
            color = Warna.Krem.copy(alpha = 0.9f),
            fontSize = 12.5.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

// Kartu "Istilah Hari Ini" — istilah terpilih dengan ikon suara langsung.
@Composable
fun KartuHarian(istilah: Istilah, onKlik: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onKlik),
        shape = RoundedCornerShape(22.dp),
        color = Color.White.copy(alpha = 0.1f),
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.WbSunny,
                    contentDescription = null,
                    tint = Warna.Emas,
                    modifier = Modifier.size(15.dp),
                )
                // The two leading spaces separate this text from the sun icon without a Spacer.
                Text(
                    text = "  ISTILAH HARI INI",
                    color = Warna.Emas,
                    fontSize = 10.5.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp,
                )
            }
            Text(
                text = istilah.istilah,
                style = gayaJudul(26, Color.White),
                modifier = Modifier.padding(top = 12.dp),
            )
            // The pronunciation line appears only when fonetik is non-null and not blank.
            // Otherwise nothing is drawn and the meaning follows the title directly.
            istilah.fonetik?.takeIf { it.isNotBlank() }?.let { f ->
                Text(
                    text = f,
                    color = Warna.Krem.copy(alpha = 0.65f),
                    fontSize = 12.5.sp,
                    fontStyle = FontStyle.Italic,
                    modifier = Modifier.padding(top = 3.dp),
                )
            }
            Text(
                text = istilah.artiSingkat,
                color = Warna.Krem.copy(alpha = 0.92f),
                fontSize = 14.5.sp,
                lineHeight = 21.sp,
                modifier = Modifier.padding(top = 8.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null kategori becomes empty text, so the row keeps its SpaceBetween layout and
                // the speaker button stays at the right edge.
                Text(
                    text = istilah.kategori ?: "",
                    color = Warna.Emas.copy(alpha = 0.85f),
                    fontSize = 11.5.sp,
                )
                // The text spoken is teksSuara, not the displayed istilah, passed straight to
                // Suara.ucapkan.
                IconButton(onClick = { Suara.ucapkan(istilah.teksSuara) }) {
                    IkonSuara()
                }
            }
        }
    }
}

// Ikon suara pada kartu harian — emas agar terbaca di atas kartu ungu.
@Composable
private fun IkonSuara() {
    Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Dengarkan", tint = Warna.Emas)
}

// Kaki beranda — keadaan kamus di perangkat: jumlah istilah dan waktu sinkron terakhir.
@Composable
private fun BagianBawah() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 28.dp, end = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both values are read from KamusRepo during composition, so this text only changes when
        // the footer is composed again.
        Text(
            text = "${KamusRepo.jumlahIstilah} istilah adat tersimpan",
            color = Warna.Krem.copy(alpha = 0.8f),
            fontSize = 12.sp,
        )
        // waktuSinkron kosong berarti data belum pernah diselaraskan dengan server.
        Text(
            text = "Sinkron terakhir: ${KamusRepo.waktuSinkron.ifEmpty { "belum pernah" }}",
            color = Warna.Krem.copy(alpha = 0.6f),
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}
