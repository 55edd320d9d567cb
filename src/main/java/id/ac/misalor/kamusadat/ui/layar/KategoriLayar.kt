/*
 * Builds three screens: a two-column grid of groups, the list of terms in one group, and the list
 * of favourites. Aspect tiles are made by wrapping each aspect in a Kategori whose id is the
 * negated aspect id. IsiKategoriLayar then reads a negative id as an aspect and flips it back
 * before calling KamusRepo.cari. Every screen reads its data from KamusRepo during composition and
 * shows Kosong in place of an empty list.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.ac.misalor.kamusadat.data.Istilah
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.data.Kategori
import id.ac.misalor.kamusadat.ui.komponen.KartuIstilah
import id.ac.misalor.kamusadat.ui.komponen.Kosong
import id.ac.misalor.kamusadat.ui.komponen.LatarKarawo
import id.ac.misalor.kamusadat.ui.theme.Warna
import id.ac.misalor.kamusadat.ui.theme.gayaJudul

// ===================== KATEGORI =====================
// Jelajahi semua kelompok istilah: kategori dan, bila ada, aspek adat.

@Composable
fun KategoriLayar(onKembali: () -> Unit, onBukaKategori: (Kategori) -> Unit) {
    // The category list is read straight from the repository. When it is empty the placeholder
    // replaces the whole grid, so the aspect section is skipped too, even if aspects exist.
    val daftar = KamusRepo.kategori
    Column(Modifier.fillMaxSize()) {
        KepalaHalaman("Kategori", "Istilah dikelompokkan menurut jenis dan perannya dalam adat", onKembali)
        if (daftar.isEmpty()) {
            Kosong("Kategori belum tersedia", "Data belum diselaraskan dengan server. Buka menu Pengaturan lalu jalankan penyelarasan.", Icons.Filled.Category)
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 28.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each category tile passes its own Kategori object unchanged to onBukaKategori.
                items(daftar) { kategori -> PetakKategori(kategori) { onBukaKategori(kategori) } }
                if (KamusRepo.aspek.isNotEmpty()) {
                    // Spanning both columns puts this heading on its own row, between the category
                    // tiles and the aspect tiles.
                    item(span = { GridItemSpan(2) }) {
                        Text(
                            "Aspek adat",
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                    // An aspect with id 4 becomes a Kategori with id -4 that keeps its name,
                    // description and count. Only the sign marks it as an aspect, so
                    // IsiKategoriLayar treats it as one only when the aspect id is greater than
                    // zero.
                    items(KamusRepo.aspek) { aspek ->
                        val kelompok = Kategori(id = -aspek.id, nama = aspek.nama, deskripsi = aspek.deskripsi, jumlah = aspek.jumlah)
                        PetakKategori(kelompok) { onBukaKategori(kelompok) }
                    }
                }
            }
        }
    }
}

/**
 * Draws one clickable tile showing a group's name and term count, tinted by the group's colour.
 */
@Composable
private fun PetakKategori(kategori: Kategori, onKlik: () -> Unit) {
    // The whole tile uses this one accent colour: the background at alpha 0.12, the pattern at
    // 0.13, the icon chip at 0.2, and the icon and count at full strength.
    val aksen = Warna.dariHex(kategori.warna)
    // With fillMaxWidth, aspectRatio 1.12 makes the height equal to the width divided by 1.12. A
    // cell 160dp wide is therefore about 143dp tall.
    Surface(
        modifier = Modifier.fillMaxWidth().aspectRatio(1.12f).clickable(onClick = onKlik),
        shape = RoundedCornerShape(20.dp),
        color = aksen.copy(alpha = 0.12f),
    ) {
        Box {
            // The pattern is drawn first, so it sits behind the content. matchParentSize lets it
            // fill the tile without affecting the Box's size.
            LatarKarawo(Modifier.matchParentSize(), aksen.copy(alpha = 0.13f), 22.dp)
            // SpaceBetween keeps the icon chip at the top and the name and count at the bottom of
            // the fixed-ratio tile.
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(13.dp))
                        .background(aksen.copy(alpha = 0.2f))
                        .padding(9.dp)
                ) {
                    Icon(Icons.Filled.MenuBook, null, Modifier.size(20.dp), tint = aksen)
                }
                Column {
                    // The name is capped at two lines with an ellipsis, so a long name cannot push
                    // the count out of the tile's fixed height.
                    Text(
                        kategori.nama, style = gayaJudul(15, MaterialTheme.colorScheme.onBackground),
                        maxLines = 2, overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        "${kategori.jumlah} istilah",
                        fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold, color = aksen,
                        modifier = Modifier.padding(top = 3.dp),
                    )
                }
            }
        }
    }
}

/**
 * Lists every term in one group by calling KamusRepo.cari with an empty query and filtering by the
 * group's id.
 */
@Composable
fun IsiKategoriLayar(kategori: Kategori, onKembali: () -> Unit, onBukaDetail: (Istilah) -> Unit) {
    // Id negatif menandai aspek adat; nilainya dibalik untuk pencarian menurut aspek.
    val hasil = if (kategori.id < 0) KamusRepo.cari("", aspekId = -kategori.id) else KamusRepo.cari("", kategoriId = kategori.id)
    Column(Modifier.fillMaxSize()) {
        // The subtitle shows the group description when there is one. When it is null, it falls
        // back to the result count, for example "12 istilah".
        KepalaHalaman(kategori.nama, kategori.deskripsi ?: "${hasil.size} istilah", onKembali)
        if (hasil.isEmpty()) {
            Kosong("Belum ada istilah", "Kelompok ini belum berisi istilah apa pun.", Icons.Filled.Category)
        } else {
            LazyColumn(contentPadding = PaddingValues(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 28.dp)) {
                // The position index is passed to each KartuIstilah along with the term.
                itemsIndexed(hasil) { indeks, istilah -> KartuIstilah(istilah, onKlik = { onBukaDetail(istilah) }, indeks = indeks) }
            }
        }
    }
}

// ===================== FAVORIT =====================

@Composable
fun FavoritLayar(onKembali: () -> Unit, onBukaDetail: (Istilah) -> Unit) {
    // Favourites are fetched from the repository each time this screen composes.
    val daftar = KamusRepo.daftarFavorit()
    Column(Modifier.fillMaxSize()) {
        // The subtitle follows the count. With three favourites it reads "3 istilah tersimpan",
        // and with none it repeats the empty-state title.
        KepalaHalaman(
            "Favorit",
            if (daftar.isEmpty()) "Belum ada istilah tersimpan" else "${daftar.size} istilah tersimpan",
            onKembali
        )
        if (daftar.isEmpty()) {
            Kosong("Belum ada istilah tersimpan", "Ketuk ikon penanda pada istilah mana pun untuk mengumpulkannya di sini, agar mudah dibuka kembali sewaktu-waktu.", Icons.Filled.FavoriteBorder)
        } else {
            LazyColumn(contentPadding = PaddingValues(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 28.dp)) {
                // Each card's click sends its term to onBukaDetail, the same way the group screen
                // does.
                itemsIndexed(daftar) { indeks, istilah -> KartuIstilah(istilah, onKlik = { onBukaDetail(istilah) }, indeks = indeks) }
            }
        }
    }
}
