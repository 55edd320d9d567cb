/*
 * Builds the app's secondary screens: a list of cultural articles, a reader for one article, an
 * about page and a settings page, plus the small building blocks they share. Each screen puts
 * KepalaHalaman at the top of a full-size Column and fills the rest with either a lazy list or a
 * vertically scrolled Column. Data is not passed in as parameters: the screens read KamusRepo
 * directly while composing, for articles, counts, the dark-mode flag, the loading flag and the
 * error message. They call ubahMode, sinkron and bersihkanSimpanan on KamusRepo when the user
 * acts. Navigation leaves these screens only through the onKembali and onBukaArtikel callbacks the
 * caller supplies.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.ac.misalor.kamusadat.data.Budaya
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.ui.komponen.Kosong
import id.ac.misalor.kamusadat.ui.theme.Warna
import id.ac.misalor.kamusadat.ui.theme.gayaJudul
import kotlinx.coroutines.launch

/**
 * Pairs of name to role for the about page, built once at file level. TentangLayar destructures
 * each pair and shows the entries in list order, so reordering this list reorders the page.
 */
private val tim = listOf(
    "Prof. Dr. Ratna Sari Wijaya, M.Hum." to "Ketua Tim Pelaksana dan Penanggung Jawab Akademik",
    "Budi Santoso, S.Pd., M.A." to "Koordinator Kajian Bahasa, Sastra, dan Dokumentasi Budaya",
    "Andi Pratama, S.Kom., M.Kom." to "Koordinator Teknologi dan Pengembang Kamus Digital",
    "Dedi Kurniawan, S.Pd., M.Pd., C.PS." to "Koordinator Dokumentasi Tradisi Lisan dan Validasi Budaya",
    "Dr. Lestari Handayani, M.Pd." to "Validator Bahasa dan Pengembang Konten Edukasi Budaya",
    "Yusuf Hidayat, C.BE., C.BRW." to "Koordinator Diseminasi dan Publikasi Budaya",
    "Fajar Nugroho, S.Pd." to "Fasilitator Kepemudaan dan Promosi Budaya Digital",
    "H. Agus Setiawan, S.T., M.Ec.Dev." to "Maestro Bahasa Suwawa dan Validator Budaya Adat",
)


// ============================================================
//  BUDAYA — daftar artikel
// ============================================================

@Composable
fun BudayaLayar(
    onKembali: () -> Unit,
    onBukaArtikel: (Budaya) -> Unit
) {
    // Read straight from KamusRepo on each composition. The same list backs the "Artikel budaya"
    // count on the about page, so that count always matches the number of cards here.
    val daftar = KamusRepo.artikelBudaya

    // The header sits outside the list, so it stays fixed while only the article cards below it
    // scroll.
    Column(Modifier.fillMaxSize()) {
        KepalaHalaman(
            judul = "Budaya",
            keterangan = "Bacaan pendukung tentang adat dan budaya Gorontalo",
            onKembali = onKembali
        )

        // When the list is empty, the placeholder points the user to Pengaturan, where the refresh
        // card runs KamusRepo.sinkron(paksa = true) to pull articles from the server.
        if (daftar.isEmpty()) {
            Kosong(
                judul = "Belum ada artikel",
                keterangan = "Artikel budaya belum tersedia. Buka menu Pengaturan lalu jalankan penyelarasan data.",
                ikon = Icons.Filled.Article
            )
        } else {
            // Content padding is applied inside the scrolled area. The first card starts 18dp
            // down, and the last card gets 28dp of room at the bottom instead of being cut off at
            // the edge.
            LazyColumn(
                contentPadding = PaddingValues(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 28.dp)
            ) {
                // Items carry no key, so each card is identified by its position in daftar. The
                // 12dp bottom padding comes before clickable and the Surface's own background, so
                // the gap between cards is neither tappable nor painted. A tap hands the whole
                // Budaya object, not an index, to onBukaArtikel.
                items(daftar) { a ->
                    Surface(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp)
                            .clickable { onBukaArtikel(a) },
                        shape = RoundedCornerShape(16.dp),
                        color = MaterialTheme.colorScheme.surface
                    ) {
                        // Only the title is shown on each card; the body and aspek appear only in
                        // BacaBudayaLayar.
                        Column(Modifier.padding(16.dp)) {
                            Text(a.judul, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}


// ============================================================
//  BACA BUDAYA — satu artikel
// ============================================================

@Composable
fun BacaBudayaLayar(
    artikel: Budaya,
    onKembali: () -> Unit
) {
    // The article's aspek is reused as the header subtitle, so the header shows the article's
    // category under its title.
    Column(Modifier.fillMaxSize()) {
        KepalaHalaman(judul = artikel.judul, keterangan = artikel.aspek, onKembali = onKembali)

        // The scroll state is remembered, so the reading position is kept across recompositions of
        // this screen.
        val gulir = rememberScrollState()
        // verticalScroll comes before padding, so the padding is part of the scrolled content and
        // moves with the text. The 44dp bottom padding keeps the last paragraph clear of the
        // screen edge.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(gulir)
                .padding(start = 22.dp, top = 22.dp, end = 22.dp, bottom = 44.dp)
        ) {
            // Isi dipisah per baris; baris kosong dilewati.
            val paragraf = (artikel.isi ?: "").split("\n").filter { it.isNotBlank() }
            // Each non-blank line becomes its own Text with a 14dp gap below it, so runs of blank
            // lines collapse into one gap. For example, "A\n\n\n  B\r" splits into "A", "", "", "
            // B\r". The two empty entries are filtered out, and trim turns the rest into "A" and
            // "B". A null isi becomes "", which splits to a single blank entry and renders no
            // paragraphs.
            paragraf.forEach { p ->
                Text(
                    text = p.trim(),
                    fontSize = 14.5.sp,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.88f),
                    lineHeight = 24.sp,
                    modifier = Modifier.padding(bottom = 14.dp)
                )
            }
        }
    }
}


// ============================================================
//  TENTANG
// ============================================================

@Composable
fun TentangLayar(onKembali: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        KepalaHalaman(judul = "Tentang", onKembali = onKembali)

        // Same scroll-then-pad layout as BacaBudayaLayar, so every section below scrolls as one
        // page under the fixed header.
        val gulir = rememberScrollState()
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(gulir)
                .padding(start = 22.dp, top = 22.dp, end = 22.dp, bottom = 44.dp)
        ) {
            Text(
                text = "Kamus Digital Istilah Adat Gorontalo",
                style = gayaJudul(22, MaterialTheme.colorScheme.onBackground)
            )
            // The 0.82 alpha dims the intro text below the full-strength title to set it apart
            // visually.
            Text(
                text = "Aplikasi ini merupakan keluaran kegiatan Revitalisasi Bahasa Gorontalo " +
                    "melalui Kamus Digital Istilah Adat Berbasis Android sebagai Upaya Pelestarian " +
                    "Objek Pemajuan Kebudayaan.",
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.82f),
                lineHeight = 23.sp,
                modifier = Modifier.padding(top = 10.dp)
            )

            // Each divider carries 22dp above and below, and that padding alone sets the spacing
            // between sections.
            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            // Judul draws the section label exactly as given. It changes no case, so the uppercase
            // appearance comes from the literal passed here.
            Judul("OBJEK PEMAJUAN KEBUDAYAAN")
            Text(
                text = "Bahasa Gorontalo Ragam Adat, kategori Bahasa, sesuai Undang-Undang Nomor 5 " +
                    "Tahun 2017 tentang Pemajuan Kebudayaan.\n\nIstilah adat merupakan bagian bahasa " +
                    "yang paling erat kaitannya dengan praktik budaya masyarakat. Di dalamnya tersimpan " +
                    "nilai filosofis, etika sosial, struktur kekerabatan, dan pandangan hidup yang " +
                    "diwariskan turun-temurun.",
                fontSize = 13.5.sp,
                lineHeight = 22.sp,
                modifier = Modifier.padding(top = 8.dp)
            )

            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            Judul("LATAR KEGIATAN")
            Text(
                text = "Penelitian terdahulu menunjukkan vitalitas bahasa Gorontalo berada pada " +
                    "kondisi rentan. Banyak istilah adat kini jarang digunakan, bahkan tidak lagi " +
                    "dipahami sebagian generasi muda, sementara transmisi bahasa antargenerasi melemah.\n\n" +
                    "Aplikasi ini disusun sebagai media dokumentasi sekaligus sarana belajar yang " +
                    "mengikuti pola penggunaan teknologi generasi muda, agar istilah beserta nilai " +
                    "yang dikandungnya tetap hidup.",
                fontSize = 13.5.sp,
                lineHeight = 22.sp,
                modifier = Modifier.padding(top = 8.dp)
            )

            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            Judul("SUMBER DATA")
            Text(
                text = "Entri dihimpun dari Kamus Istilah Adat Gorontalo susunan Siti Rahmawati, " +
                    "Nurul Aini, dan Dewi Anggraini (UNG Press, 2020), digunakan atas izin " +
                    "Universitas Negeri Gorontalo, dilengkapi hasil wawancara dengan pemangku adat " +
                    "dan penutur bahasa Gorontalo.\n\n" +
                    "Seluruh entri melalui pemeriksaan ketepatan makna bersama ahli bahasa dan tokoh " +
                    "adat melalui Focus Group Discussion. Sumber setiap entri dicantumkan pada " +
                    "halaman istilah masing-masing.\n\n" +
                    "Bahasa dan adat Gorontalo mengenal perbedaan antardaerah — Limboto, Telaga, " +
                    "Batudaa, Tibawa, Suwawa, dan lainnya. Perbedaan penyebutan maupun urutan " +
                    "pelaksanaan adat adalah hal yang wajar.",
                fontSize = 13.5.sp,
                lineHeight = 22.sp,
                modifier = Modifier.padding(top = 8.dp)
            )

            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            Judul("TIM PELAKSANA")
            // The 10dp top padding on this wrapping Column replaces the top padding the other
            // sections put on their body Text.
            Column(Modifier.padding(top = 10.dp)) {
                // The pair is destructured into name and role. The name is drawn bold above the
                // role, and each entry ends with a 12dp gap.
                tim.forEach { (nama, peran) ->
                    Column(Modifier.padding(bottom = 12.dp)) {
                        Text(nama, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
                        Text(
                            text = peran,
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            lineHeight = 18.sp
                        )
                    }
                }
            }

            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            Judul("PENDANAAN")
            Text(
                text = "Program Pemanfaatan Hasil Kelola Dana Abadi Kebudayaan (Dana Indonesiana), " +
                    "Kementerian Kebudayaan Republik Indonesia bekerja sama dengan Lembaga Pengelola " +
                    "Dana Pendidikan, Tahun 2026.\n\nDirekomendasikan oleh Kantor Pelestarian " +
                    "Kebudayaan Gorontalo, Direktorat Jenderal Pelindungan Kebudayaan dan Tradisi.",
                fontSize = 13.5.sp,
                lineHeight = 22.sp,
                modifier = Modifier.padding(top = 8.dp)
            )

            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            Judul("CATATAN PEMAKAIAN")
            Text(
                text = "Aplikasi ini bersifat rujukan dan bukan pengganti pemangku adat. Untuk " +
                    "pelaksanaan upacara adat yang sesungguhnya, tetap perlu berunding dengan " +
                    "pemangku adat setempat.",
                fontSize = 13.5.sp,
                lineHeight = 22.sp,
                modifier = Modifier.padding(top = 8.dp)
            )

            HorizontalDivider(Modifier.padding(vertical = 22.dp))

            // All four counts are read from KamusRepo at composition time and turned into strings,
            // so they show whatever the repository holds when this page is built. The version on
            // the last row is a literal string, not read from the package.
            BarisInfo("Jumlah istilah", "${KamusRepo.jumlahIstilah}")
            BarisInfo("Kategori", "${KamusRepo.kategori.size}")
            BarisInfo("Aspek adat", "${KamusRepo.aspek.size}")
            BarisInfo("Artikel budaya", "${KamusRepo.artikelBudaya.size}")
            BarisInfo("Versi aplikasi", "1.0.0")
        }
    }
}


// ============================================================
//  PENGATURAN — mode gelap, data kamus, dan keadaan penyimpanan
// ============================================================

@Composable
fun PengaturanLayar(onKembali: () -> Unit) {
    // The scope belongs to this composable. Coroutines launched from it, such as the sync below,
    // are cancelled when the settings screen leaves composition.
    val lingkup = rememberCoroutineScope()

    Column(Modifier.fillMaxSize()) {
        KepalaHalaman(judul = "Pengaturan", onKembali = onKembali)

        val gulir = rememberScrollState()
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(gulir)
                .padding(start = 22.dp, top = 20.dp, end = 22.dp, bottom = 44.dp)
        ) {
            // TAMPILAN
            Judul("TAMPILAN")
            // SpaceBetween with a weighted inner Row makes the label block take all spare width.
            // This keeps the Switch at its natural size against the right edge, even when the
            // texts wrap.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) is what stops long label text from pushing the Switch off-screen.
                Row(
                    Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IkonBulat(Icons.Filled.DarkMode, Warna.Ungu)
                    Column(Modifier.padding(start = 14.dp)) {
                        Text("Mode gelap", fontSize = 15.sp)
                        Text(
                            text = "Nyaman dibaca di ruangan redup",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                // The checked state comes from KamusRepo.gelap rather than local state. The Switch
                // reports the requested value to ubahMode, and it shows the new position only once
                // gelap itself reflects it.
                Switch(
                    checked = KamusRepo.gelap,
                    onCheckedChange = { KamusRepo.ubahMode(it) }
                )
            }

            HorizontalDivider(Modifier.padding(vertical = 24.dp))

            // DATA KAMUS
            Judul("DATA KAMUS")

            // The card is tappable only while KamusRepo.sedangMuat is false, so a tap during
            // loading does not start another sync. paksa = true is passed on every tap from this
            // card.
            Surface(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clickable(enabled = !KamusRepo.sedangMuat) {
                        // sinkron runs inside the remembered scope rather than in the click
                        // handler itself, so the click returns at once and the UI keeps drawing
                        // while data loads.
                        lingkup.launch { KamusRepo.sinkron(paksa = true) }
                    },
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    IkonBulat(Icons.Filled.CloudDownload, Warna.Ungu)
                    Column(Modifier
                        .weight(1f)
                        .padding(start = 14.dp)) {
                        Text("Segarkan dari server", fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
                        Text(
                            text = "Tarik istilah, artikel, dan artefak terbaru dari server",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            lineHeight = 18.sp
                        )
                    }
                    // The spinner replaces nothing. It is added at the end of the Row only while
                    // sedangMuat is true and drops out once loading ends.
                    if (KamusRepo.sedangMuat) {
                        CircularProgressIndicator(
                            Modifier.size(20.dp),
                            strokeWidth = 2.dp,
                            color = Warna.Ungu
                        )
                    }
                }
            }

            // The property is copied into a local val so the null check smart-casts galat to
            // String. Kotlin does not smart-cast a property read from another object, so using
            // KamusRepo.pesanGalat directly in Text would not compile as non-null.
            val galat = KamusRepo.pesanGalat
            if (galat != null) {
                // The error box appears only while pesanGalat is non-null. It is tinted with the
                // theme's error color at 10% alpha behind full-strength error text.
                Surface(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.error.copy(alpha = 0.1f)
                ) {
                    Text(
                        text = galat,
                        fontSize = 12.5.sp,
                        color = MaterialTheme.colorScheme.error,
                        lineHeight = 19.sp,
                        modifier = Modifier.padding(14.dp)
                    )
                }
            }

            // Unlike the refresh card, this action is never disabled and asks for no confirmation.
            // bersihkanSimpanan is called directly in the click handler, not launched in lingkup.
            Surface(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .clickable { KamusRepo.bersihkanSimpanan() },
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The neutral onSurfaceVariant color sets this maintenance action apart from
                    // the purple refresh card above it.
                    IkonBulat(Icons.Filled.CleaningServices,
                        MaterialTheme.colorScheme.onSurfaceVariant)
                    Column(Modifier
                        .weight(1f)
                        .padding(start = 14.dp)) {
                        Text("Bersihkan cache gambar", fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
                        Text(
                            text = "Kosongkan simpanan foto. Tidak menghapus data istilah.",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            lineHeight = 18.sp
                        )
                    }
                }
            }

            HorizontalDivider(Modifier.padding(vertical = 24.dp))

            // KEADAAN
            Judul("KEADAAN SEKARANG")
            // These counts are recomputed on every recomposition. daftarFavorit() is a function
            // call whose returned list is sized each time, while riwayat and jumlahIstilah are
            // read as properties.
            BarisInfo("Istilah tersimpan", "${KamusRepo.jumlahIstilah}")
            BarisInfo("Favorit", "${KamusRepo.daftarFavorit().size}")
            BarisInfo("Riwayat pencarian", "${KamusRepo.riwayat.size}")

            Text(
                text = "Pengenal perangkat dipakai untuk menandai favorit tanpa perlu membuat akun. " +
                    "Tidak ada data pribadi yang dikirim ke server.",
                fontSize = 11.5.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                lineHeight = 18.sp,
                modifier = Modifier.padding(top = 14.dp)
            )
        }
    }
}


// ============================================================
//  Komponen kecil bersama
// ============================================================

@Composable
fun Judul(teks: String) {
    // A small bold label with wide letter spacing and a muted color, used as the section heading
    // on the about and settings pages. Unlike the two helpers below it, it is public.
    Text(
        text = teks,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.8.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Draws a 38dp rounded square filled with the given color at 13% alpha, with the icon centred in
 * it at 20dp in the full color. clip comes before background, so the fill follows the rounded
 * shape. The null content description marks the icon as decorative, so screen readers skip it.
 */
@Composable
private fun IkonBulat(ikon: ImageVector, warna: Color) {
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(warna.copy(alpha = 0.13f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(ikon, null, tint = warna, modifier = Modifier.size(20.dp))
    }
}

/**
 * Shows a label on the left and a bold value on the right, used for the count rows on both the
 * about and settings pages. Alignment.Top keeps the value level with the first line of the label
 * if the label wraps. Vertical padding of 7dp on each side spaces consecutive rows 14dp apart.
 */
@Composable
private fun BarisInfo(label: String, nilai: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, fontSize = 13.5.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(nilai, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
    }
}
