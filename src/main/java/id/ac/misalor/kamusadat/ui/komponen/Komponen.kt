/*
 * Compose building blocks for a dictionary list. A card shows one term, highlights the search
 * query in its title and short meaning, speaks the term aloud and toggles its favourite status.
 * Alongside it are a tinted pill label, a loading spinner with a message, and an empty-state panel
 * that can hold an action. The card reads the favourite flag from KamusRepo while composing and
 * runs the toggle on a coroutine scope tied to the card's composition. Highlighting is done by the
 * private sorotkan, which marks only the first match.
 */
package id.ac.misalor.kamusadat.ui.komponen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.ac.misalor.kamusadat.data.Istilah
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.data.Suara
import id.ac.misalor.kamusadat.ui.theme.Warna
import id.ac.misalor.kamusadat.ui.theme.gayaJudul
import kotlinx.coroutines.launch

@Composable
fun KartuIstilah(
    istilah: Istilah,
    onKlik: () -> Unit,
    sorot: String = "",
    indeks: Int = 0
) {
    // This single accent colour drives the side stripe, the highlighted query text and the speaker
    // icon tint.
    val aksen = Warna.dariHex(istilah.kategoriWarna)
    // The flag is read during composition, so the bookmark icon and its description show whatever
    // KamusRepo returns at that moment.
    val favorit = KamusRepo.difavoritkan(istilah)
    val scope = rememberCoroutineScope()

    // animasi muncul: alpha naik dari 0 ke 1, tertunda sesuai urutan kartu
    var tampil by remember { mutableStateOf(false) }
    // The fade-in delay grows with the card's position but is capped at index 8. Index 3 waits
    // 3*45 = 135 ms, and index 8 or anything later waits 360 ms, so cards far down the list do not
    // lag behind.
    val alpha by animateFloatAsState(
        targetValue = if (tampil) 1f else 0f,
        animationSpec = tween(300, delayMillis = minOf(indeks, 8) * 45),
        label = "munculKartu"
    )
    // This runs once after the first composition and flips the target to 1f, which starts the
    // fade. Without it the card would stay at alpha 0.
    LaunchedEffect(Unit) { tampil = true }

    // The bottom padding comes before clickable, so the 12 dp gap under each card does not respond
    // to taps.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .alpha(alpha)
            .clickable(onClick = onKlik),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 4.dp, top = 14.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(46.dp)
                    .background(aksen, RoundedCornerShape(4.dp))
            )
            // weight(1f) gives the text column whatever width is left after the stripe and the two
            // icon buttons. Long titles and meanings are cut with an ellipsis instead of pushing
            // the buttons out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 14.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(
                    text = sorotkan(istilah.istilah, sorot, aksen),
                    style = gayaJudul(18, MaterialTheme.colorScheme.onSurface),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The phonetic line is shown only when the value is non-null and contains
                // non-whitespace text.
                if (!istilah.fonetik.isNullOrBlank()) {
                    Text(
                        istilah.fonetik,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Italic,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Text(
                    text = sorotkan(istilah.artiSingkat, sorot, aksen),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.78f),
                    fontSize = 13.5.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The speech uses teksSuara, which may differ from the title shown above it.
            IconButton(onClick = { Suara.ucapkan(istilah.teksSuara) }) {
                Icon(
                    Icons.AutoMirrored.Filled.VolumeUp,
                    contentDescription = "Dengarkan",
                    tint = aksen.copy(alpha = 0.85f),
                    modifier = Modifier.size(20.dp)
                )
            }
            // The toggle is a suspend call, so it is launched on the remembered scope. That scope
            // is cancelled when the card leaves the composition.
            IconButton(onClick = { scope.launch { KamusRepo.ubahFavorit(istilah) } }) {
                Icon(
                    if (favorit) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                    contentDescription = if (favorit) "Hapus dari favorit" else "Simpan ke favorit",
                    tint = if (favorit) Warna.Emas else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.32f),
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

/** Membubuhi warna pada bagian kata yang sesuai dengan kueri pencarian. */
private fun sorotkan(teks: String, kueri: String, aksen: Color) = buildAnnotatedString {
    // The query is trimmed and lowercased, and the title is lowercased before searching, so
    // matching ignores case. An empty query is skipped because indexOf("") would return 0 and mark
    // an empty span.
    val q = kueri.trim().lowercase()
    val indeks = if (q.isEmpty()) -1 else teks.lowercase().indexOf(q)
    // If there is no match, or the query is empty, the text is appended unstyled.
    if (indeks < 0) {
        append(teks)
    } else {
        // The slices are cut from the original text, so its casing is kept. For example, "Sawah"
        // with query " WA " gives q = "wa" and index 2, which yields "Sa", then a bold accent
        // "wa", then "h".
        append(teks.substring(0, indeks))
        withStyle(SpanStyle(color = aksen, fontWeight = FontWeight.ExtraBold)) {
            append(teks.substring(indeks, indeks + q.length))
        }
        append(teks.substring(indeks + q.length))
    }
}

@Composable
fun Pil(teks: String, warna: Color, modifier: Modifier = Modifier) {
    // The pill clips to a fully rounded shape, fills with the given colour at 16% alpha, and draws
    // the text in the full colour.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(30.dp))
            .background(warna.copy(alpha = 0.16f))
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text(teks, color = warna, fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A centred spinner with a caption, pinned to the top of the available space with 40 dp of
 * padding.
 */
@Composable
fun SedangMuat(pesan: String = "Memuat…") {
    Column(
        modifier = Modifier.fillMaxWidth().padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        Text(
            pesan,
            modifier = Modifier.padding(top = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp
        )
    }
}

/**
 * The empty-state panel stacks a faded icon, a title and centred explanatory text.
 */
@Composable
fun Kosong(judul: String, keterangan: String, ikon: ImageVector, aksi: (@Composable () -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            ikon, contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            modifier = Modifier.size(58.dp)
        )
        Text(
            judul,
            modifier = Modifier.padding(top = 16.dp),
            style = gayaJudul(18, MaterialTheme.colorScheme.onBackground),
            textAlign = TextAlign.Center
        )
        Text(
            keterangan,
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        // The optional action gets 20 dp of top spacing only when it is supplied.
        if (aksi != null) {
            Box(modifier = Modifier.padding(top = 20.dp)) { aksi() }
        }
    }
}
