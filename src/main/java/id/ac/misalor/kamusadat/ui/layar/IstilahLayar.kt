/*
 * Builds the dictionary's term-browsing and search screens in Compose, plus the header that the
 * browse screen uses. Both screens call KamusRepo while composing, so any change to their local
 * state (the chosen letter or the query text) leads to a new repository query on recomposition.
 * Tapping a result card passes its Istilah to onBukaDetail, and the back arrows call onKembali.
 * The search screen asks for focus on its field shortly after it opens. When the user pauses
 * typing, it logs any query of three or more non-blank characters to both the local history and
 * KamusRepo.catatPencarian.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.ac.misalor.kamusadat.data.Istilah
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.ui.komponen.KartuIstilah
import id.ac.misalor.kamusadat.ui.komponen.Kosong
import id.ac.misalor.kamusadat.ui.komponen.LatarKarawo
import id.ac.misalor.kamusadat.ui.theme.Warna
import id.ac.misalor.kamusadat.ui.theme.gayaJudul
import kotlinx.coroutines.delay

/**
 * Draws a dark header with rounded bottom corners. When keterangan is null, its line is left out
 * and the header holds only the back button and the title.
 */
@Composable
fun KepalaHalaman(judul: String, keterangan: String? = null, onKembali: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = 26.dp, bottomEnd = 26.dp))
            .background(Warna.UnguTua),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize sizes the pattern to the Box after the Column has been measured, so the
        // background never adds to the header's height.
        LatarKarawo(Modifier.matchParentSize(), Warna.Emas.copy(alpha = 0.14f), 28.dp)
        Column(Modifier.padding(start = 4.dp, top = 8.dp, end = 16.dp, bottom = 20.dp)) {
            IconButton(onClick = onKembali) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
            }
            Text(judul, modifier = Modifier.padding(start = 14.dp, top = 4.dp), style = gayaJudul(24, Color.White))
            if (keterangan != null) {
                Text(
                    keterangan, modifier = Modifier.padding(start = 14.dp, top = 4.dp),
                    color = Warna.Krem.copy(alpha = 0.7f), fontSize = 12.5.sp,
                )
            }
        }
    }
}

@Composable
fun IstilahLayar(onKembali: () -> Unit, onBukaDetail: (Istilah) -> Unit) {
    // A null value means no letter filter, which is the "Semua" chip. This is the screen's only
    // state, so changing it recomposes the screen and calls cari again.
    var huruf by remember { mutableStateOf<String?>(null) }
    // These are remembered without keys, so the letter list and counts are computed once while the
    // screen stays composed. hasil, by contrast, is read again on every recomposition.
    val perHuruf = remember { KamusRepo.perHuruf() }
    // This uses natural String order, which compares character codes, so uppercase letters sort
    // before lowercase ones (for example "B" comes before "a").
    val abjad = remember { perHuruf.keys.sorted() }
    // The list shown is whatever cari returns for an empty query together with the current huruf.
    val hasil = KamusRepo.cari("", huruf = huruf)

    Column(Modifier.fillMaxSize()) {
        KepalaHalaman("Daftar Istilah", "${KamusRepo.jumlahIstilah} istilah, disusun menurut abjad", onKembali)

        // The whole chip row is hidden when perHuruf has no keys.
        if (abjad.isNotEmpty()) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // No jumlah is passed, so it defaults to 0 and the "Semua" chip shows no count
                // line.
                item { HurufPetak("Semua", terpilih = huruf == null) { huruf = null } }
                items(abjad) { h ->
                    HurufPetak(h, jumlah = perHuruf[h] ?: 0, terpilih = huruf == h) {
                        // Tapping the selected letter again clears the filter. For example, with
                        // huruf = "K", tapping K sets it to null, while tapping M sets it to "M".
                        huruf = if (huruf == h) null else h
                    }
                }
            }
        }
        // The sync hint appears whenever hasil is empty, including when a chosen letter matches
        // nothing.
        if (hasil.isEmpty()) {
            Kosong("Belum ada istilah", "Data kamus belum tersedia di perangkat. Buka menu Pengaturan lalu jalankan penyelarasan data.", Icons.Filled.SearchOff)
        } else {
            LazyColumn(contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 28.dp)) {
                itemsIndexed(hasil) { indeks, item ->
                    KartuIstilah(item, onKlik = { onBukaDetail(item) }, indeks = indeks)
                }
            }
        }
    }
}

@Composable
private fun HurufPetak(teks: String, jumlah: Int = 0, terpilih: Boolean, onKlik: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (terpilih) Warna.Ungu else MaterialTheme.colorScheme.surface)
            .clickable(onClick = onKlik)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            teks,
            color = if (terpilih) Color.White else MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        if (jumlah > 0) {
            Text(
                "$jumlah",
                color = if (terpilih) Warna.Emas else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 10.sp,
            )
        }
    }
}

@Composable
fun CariLayar(onKembali: () -> Unit, onBukaDetail: (Istilah) -> Unit) {
    // kueri drives the text field, the clear button, the history row, the result count and the
    // search, and each edit triggers a new cari call.
    var kueri by remember { mutableStateOf("") }
    val hasil = KamusRepo.cari(kueri)
    val fokus = remember { FocusRequester() }

    // Langsung aktifkan kolom cari.
    LaunchedEffect(Unit) {
        // The pause gives the text field time to attach fokus. Without it, requestFocus can throw
        // while the requester is unattached, and runCatching discards that failure instead of
        // crashing.
        delay(180)
        runCatching { fokus.requestFocus() }
    }
    // Catat kueri (minimal 3 huruf) setelah pengguna berhenti mengetik.
    LaunchedEffect(kueri) {
        // Each change to kueri cancels the running effect and starts a new one. Only a query left
        // unchanged for 900 ms gets recorded. For example, typing "adat" quickly: "a" and "ad" are
        // too short, and "adat" cancels the pending "ada", so only "adat" is logged. The length
        // check uses the trimmed text, but the untrimmed kueri is what gets stored.
        if (kueri.trim().length >= 3) {
            delay(900)
            // Disimpan juga ke riwayat lokal, yang tampil sebagai "Pencarian terakhir".
            KamusRepo.catatRiwayat(kueri)
            // The same raw string goes to both calls, history first.
            KamusRepo.catatPencarian(kueri)
        }
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Warna.UnguTua)
                .padding(start = 4.dp, top = 10.dp, end = 16.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onKembali) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
            }
            OutlinedTextField(
                value = kueri,
                onValueChange = { kueri = it },
                modifier = Modifier.weight(1f).focusRequester(fokus),
                placeholder = { Text("Cari istilah…") },
                leadingIcon = { Icon(Icons.Filled.Search, null) },
                singleLine = true,
                shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                ),
                trailingIcon = {
                    if (kueri.isNotEmpty()) {
                        // Resetting kueri to an empty string brings back the history row and the
                        // total-count label.
                        IconButton(onClick = { kueri = "" }) {
                            Icon(Icons.Filled.Close, null)
                        }
                    }
                },
            )
        }

        // Riwayat pencarian terakhir
        if (kueri.isEmpty() && KamusRepo.riwayat.isNotEmpty()) {
            // The history row appears only while the field is empty and KamusRepo.riwayat has
            // entries.
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text("Pencarian terakhir", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.5.sp)
                // This clears the history through the repository. The row's visibility then
                // depends on riwayat being empty.
                TextButton(onClick = { KamusRepo.hapusRiwayat() }) { Text("Hapus") }
            }
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Tapping a past query fills the field and reruns the search. It also restarts the
                // logging effect, so that query is recorded again after 900 ms if it has at least
                // three non-blank characters.
                items(KamusRepo.riwayat) { r ->
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable { kueri = r }
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                    ) {
                        Text(r, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                    }
                }
            }
        }

        // With an empty query this shows the dictionary total. Otherwise it shows the number of
        // current results with the query in curly quotes.
        Text(
            text = if (kueri.isEmpty()) "${KamusRepo.jumlahIstilah} istilah dalam kamus"
            else "${hasil.size} hasil untuk \u201c$kueri\u201d",
            modifier = Modifier.padding(start = 20.dp, top = 14.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.5.sp,
        )
        // The not-found message repeats kueri inside the same curly quotes as the count line.
        if (hasil.isEmpty()) {
            Kosong(
                "Istilah tidak ditemukan",
                "Kata \u201c$kueri\u201d belum terdaftar di dalam kamus. Pencarian ini tercatat di sistem sebagai masukan untuk melengkapi kamus.",
                Icons.Filled.SearchOff,
            )
        } else {
            LazyColumn(contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 28.dp)) {
                itemsIndexed(hasil) { indeks, item ->
                    KartuIstilah(item, onKlik = { onBukaDetail(item) }, sorot = kueri, indeks = indeks)
                }
            }
        }
    }
}
