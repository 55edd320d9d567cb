/*
 * Shows one dictionary entry in full, as a scrolling column under a fixed page header. The parts
 * appear in this order: the term and its optional pronunciation, then category and aspect pills
 * with speech and bookmark buttons, then the short meaning, meanings, example, reference and
 * source, and related terms. Optional parts are drawn only when their data is present, and every
 * section after the short meaning opens with a divider. The bookmark reads favourite state from
 * KamusRepo.difavoritkan each time this composes and toggles it through KamusRepo.ubahFavorit in a
 * coroutine. A tapped related term goes to onBukaIstilah, so the caller decides how it opens.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.ac.misalor.kamusadat.data.Istilah
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.data.Suara
import id.ac.misalor.kamusadat.ui.komponen.KartuIstilah
import id.ac.misalor.kamusadat.ui.komponen.Pil
import id.ac.misalor.kamusadat.ui.theme.Warna
import id.ac.misalor.kamusadat.ui.theme.gayaJudul
import kotlinx.coroutines.launch

// ============================================================
//  DETAIL — satu istilah lengkap
// ============================================================

@Composable
fun DetailLayar(istilah: Istilah, onKembali: () -> Unit, onBukaIstilah: (Istilah) -> Unit) {
    // The accent comes from the entry's kategoriWarna string. It tints both pills and the speaker
    // icon.
    val aksen = Warna.dariHex(istilah.kategoriWarna)
    val favorit = KamusRepo.difavoritkan(istilah)
    // This scope is cancelled when the screen leaves composition, so a favourite toggle still
    // running then is cancelled with it.
    val lingkup = rememberCoroutineScope()
    // terkait() mengacak pilihannya, jadi diingat per istilah agar tidak berganti tiap komposisi.
    val terkait = remember(istilah.id) { KamusRepo.terkait(istilah) }

    Column(Modifier.fillMaxSize()) {
        KepalaHalaman(judul = "Detail istilah", keterangan = istilah.kategori, onKembali = onKembali)

        // Only the inner column scrolls, so the header from KepalaHalaman stays in place. The 44dp
        // bottom padding is twice the other sides and leaves room after the last section.
        val gulir = rememberScrollState()
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(gulir)
                .padding(start = 22.dp, top = 22.dp, end = 22.dp, bottom = 44.dp)
        ) {
            Text(istilah.istilah, style = gayaJudul(30, MaterialTheme.colorScheme.onBackground))
            // Bagian yang kosong dilewati seluruhnya, sehingga entri ringkas tetap rapi.
            if (!istilah.fonetik.isNullOrBlank()) {
                Text(
                    istilah.fonetik,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // Kategori dan aspek sebagai pil, lalu tombol suara dan penanda di ujung kanan.
            Row(
                Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null or blank kategori or aspek produces no pill at all, not an empty one.
                istilah.kategori?.takeIf { it.isNotBlank() }?.let { Pil(it, aksen) }
                istilah.aspek?.takeIf { it.isNotBlank() }?.let { Pil(it, aksen) }
                // The spoken text is istilah.teksSuara, not the heading text, so the two can
                // differ.
                IconButton(onClick = { Suara.ucapkan(istilah.teksSuara) }) {
                    Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Dengarkan", tint = aksen)
                }
                // The icon, the description and the tint all follow the favorit value read at the
                // top. For example, when favorit is false the outlined icon shows with the label
                // "Simpan ke favorit".
                IconButton(onClick = { lingkup.launch { KamusRepo.ubahFavorit(istilah) } }) {
                    Icon(
                        if (favorit) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                        contentDescription = if (favorit) "Hapus dari favorit" else "Simpan ke favorit",
                        tint = if (favorit) Warna.Emas else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            Text(
                istilah.artiSingkat,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 25.sp,
                modifier = Modifier.padding(top = 14.dp)
            )

            // Makna bernomor; satu makna saja ditulis tanpa nomor.
            val makna = istilah.daftarMakna
            // Each meaning gets a number only when there are several. Two meanings read "1. …" and
            // "2. …", while a single one is printed plainly. An empty list skips the divider and
            // the MAKNA heading as well.
            if (makna.isNotEmpty()) {
                HorizontalDivider(Modifier.padding(vertical = 20.dp))
                Judul("MAKNA")
                makna.forEachIndexed { i, m ->
                    Text(
                        if (makna.size > 1) "${i + 1}. $m" else m,
                        fontSize = 14.5.sp,
                        lineHeight = 23.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }

            // The section is gated by punyaContoh, not by contoh itself. orEmpty() keeps the Text
            // call valid if contoh is null.
            if (istilah.punyaContoh) {
                HorizontalDivider(Modifier.padding(vertical = 20.dp))
                Judul("CONTOH")
                Text(
                    istilah.contoh.orEmpty(),
                    fontSize = 14.5.sp,
                    fontStyle = FontStyle.Italic,
                    lineHeight = 23.sp,
                    modifier = Modifier.padding(top = 8.dp)
                )
                // The translation of the example is optional even when the example is shown.
                if (!istilah.artiContoh.isNullOrBlank()) {
                    Text(
                        istilah.artiContoh,
                        fontSize = 13.5.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        lineHeight = 21.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }

            // One divider covers both lines. It appears if either value is non-blank, and each
            // line is then checked on its own. For example, a blank rujukan with a filled sumber
            // gives only a SUMBER line.
            if (!istilah.rujukan.isNullOrBlank() || !istilah.sumber.isNullOrBlank()) {
                HorizontalDivider(Modifier.padding(vertical = 20.dp))
                istilah.rujukan?.takeIf { it.isNotBlank() }?.let { Keterangan("Rujukan", it) }
                istilah.sumber?.takeIf { it.isNotBlank() }?.let { Keterangan("Sumber", it) }
            }

            // Istilah lain dari kategori yang sama; masing-masing membuka detailnya sendiri.
            if (terkait.isNotEmpty()) {
                HorizontalDivider(Modifier.padding(vertical = 20.dp))
                Judul("ISTILAH TERKAIT")
                Column(Modifier.padding(top = 12.dp)) {
                    // Each card's lambda captures its own lain, so a tap opens that card's term.
                    // indeks is the card's position in terkait.
                    terkait.forEachIndexed { indeks, lain ->
                        KartuIstilah(lain, onKlik = { onBukaIstilah(lain) }, indeks = indeks)
                    }
                }
            }
        }
    }
}

/** Label kecil di atas, isinya di bawah. */
@Composable
private fun Keterangan(label: String, isi: String) {
    // The 10dp bottom padding separates the Rujukan and Sumber blocks when both are shown.
    Column(Modifier.padding(bottom = 10.dp)) {
        // The label is uppercased here, so "Rujukan" appears as RUJUKAN, in the same form as the
        // other section headings.
        Judul(label.uppercase())
        Text(isi, fontSize = 13.5.sp, lineHeight = 21.sp, modifier = Modifier.padding(top = 4.dp))
    }
}
