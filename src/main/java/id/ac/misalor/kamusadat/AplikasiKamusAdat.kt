/*
 * Builds the app's whole navigation graph in Compose: a NavHost that starts at the splash route,
 * with one plain string route per screen and one shared set of enter and exit animations. Routes
 * carry no arguments. A caller stores the chosen term, category or culture article in a KamusRepo
 * field and then navigates, and the destination composable reads that field back. Any route whose
 * field is empty shows LayarKosong instead of its screen. Every back callback pops the stack.
 */
package id.ac.misalor.kamusadat

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.ui.layar.BerandaLayar
import id.ac.misalor.kamusadat.ui.layar.BacaBudayaLayar
import id.ac.misalor.kamusadat.ui.layar.BudayaLayar
import id.ac.misalor.kamusadat.ui.layar.CariLayar
import id.ac.misalor.kamusadat.ui.layar.DetailLayar
import id.ac.misalor.kamusadat.ui.layar.FavoritLayar
import id.ac.misalor.kamusadat.ui.layar.IsiKategoriLayar
import id.ac.misalor.kamusadat.ui.layar.IstilahLayar
import id.ac.misalor.kamusadat.ui.layar.KategoriLayar
import id.ac.misalor.kamusadat.ui.layar.PengaturanLayar
import id.ac.misalor.kamusadat.ui.layar.SplashLayar
import id.ac.misalor.kamusadat.ui.layar.TentangLayar

@Composable
fun AplikasiKamusAdat() {
    // The controller is remembered across recompositions, and every navigation lambda below closes
    // over this one instance.
    val nav = rememberNavController()

    // ---- Animasi transisi layar: fade + slide vertikal halus ----
    val masuk: EnterTransition = fadeIn(tween(300)) +
        slideInVertically(tween(340)) { it / 24 }
    // Going forward, the outgoing screen only fades for 200 ms, while the incoming one fades for
    // 300 ms and rises over 340 ms from one twenty-fourth of its height below.
    val keluar: ExitTransition = fadeOut(tween(200))
    val masukPop: EnterTransition = fadeIn(tween(220))
    // Going back, the popped screen fades and slides down by height / 24; on a 2400 px tall screen
    // that is 100 px over 220 ms.
    val keluarPop: ExitTransition = fadeOut(tween(180)) +
        slideOutVertically(tween(220)) { it / 24 }

    // Each transition lambda returns the same object for every route, so all screens animate
    // alike; the pop pair is used only when an entry is popped.
    NavHost(
        navController = nav,
        startDestination = "splash",
        enterTransition = { masuk },
        exitTransition = { keluar },
        popEnterTransition = { masukPop },
        popExitTransition = { keluarPop }
    ) {
        // ===== Splash Screen =====
        composable("splash") {
            // popUpTo with inclusive removes splash from the back stack, so Back on beranda leaves
            // the graph instead of replaying the splash.
            SplashLayar(onSelesai = {
                nav.navigate("beranda") { popUpTo("splash") { inclusive = true } }
            })
        }

        // ===== Beranda =====
        composable("beranda") {
            // Each callback pushes one route onto the stack. onBukaDetail must write
            // istilahTerpilih before navigating, because the detail route reads the term only from
            // that field.
            BerandaLayar(
                onBukaCari = { nav.navigate("cari") },
                onBukaIstilah = { nav.navigate("istilah") },
                onBukaKategori = { nav.navigate("kategori") },
                onBukaFavorit = { nav.navigate("favorit") },
                onBukaTentang = { nav.navigate("tentang") },
                onBukaBudaya = { nav.navigate("budaya") },
                onBukaPengaturan = { nav.navigate("pengaturan") },
                onBukaDetail = { istilah ->
                    KamusRepo.istilahTerpilih = istilah
                    nav.navigate("detail")
                }
            )
        }

        // ===== Cari =====
        composable("cari") {
            CariLayar(
                onKembali = { nav.popBackStack() },
                onBukaDetail = { istilah ->
                    KamusRepo.istilahTerpilih = istilah
                    nav.navigate("detail")
                }
            )
        }

        // ===== Daftar Istilah =====
        composable("istilah") {
            IstilahLayar(
                onKembali = { nav.popBackStack() },
                onBukaDetail = { istilah ->
                    KamusRepo.istilahTerpilih = istilah
                    nav.navigate("detail")
                }
            )
        }

        // ===== Daftar Kategori =====
        composable("kategori") {
            KategoriLayar(
                onKembali = { nav.popBackStack() },
                onBukaKategori = { kategori ->
                    KamusRepo.kategoriTerpilih = kategori
                    nav.navigate("isiKategori")
                }
            )
        }

        // ===== Isi Kategori (acuan dari state KamusRepo) =====
        composable("isiKategori") {
            // The current value of the shared field is read on composition; when it is null, the
            // blank screen is drawn and the lambda returns early, so IsiKategoriLayar is never
            // called.
            val kategori = KamusRepo.kategoriTerpilih ?: run {
                LayarKosong(); return@composable
            }
            IsiKategoriLayar(
                kategori = kategori,
                onKembali = { nav.popBackStack() },
                onBukaDetail = { istilah ->
                    KamusRepo.istilahTerpilih = istilah
                    nav.navigate("detail")
                }
            )
        }

        // ===== Favorit =====
        composable("favorit") {
            FavoritLayar(
                onKembali = { nav.popBackStack() },
                onBukaDetail = { istilah ->
                    KamusRepo.istilahTerpilih = istilah
                    nav.navigate("detail")
                }
            )
        }

        // ===== Detail Istilah (acuan dari state KamusRepo) =====
        composable("detail") {
            // The term is taken from KamusRepo.istilahTerpilih, which every caller sets just before
            // navigate("detail"). Each entry keeps its own term's id, so Back from a related term
            // shows this one again. If there is none, the route shows an empty screen instead of
            // DetailLayar.
            val id = rememberSaveable { KamusRepo.istilahTerpilih?.id ?: 0 }
            // The saved id is looked up in KamusRepo.semua on each composition. When no term
            // matches, as with the fallback 0 and no term numbered 0, the blank screen is shown.
            val istilah = KamusRepo.semua.find { it.id == id } ?: run {
                LayarKosong(); return@composable
            }
            // Opening a related term stacks a new detail entry over this one rather than replacing
            // it, so following three related terms takes three Back presses to return here.
            DetailLayar(
                istilah = istilah,
                onKembali = { nav.popBackStack() },
                onBukaIstilah = { lain ->
                    KamusRepo.istilahTerpilih = lain
                    nav.navigate("detail")
                }
            )
        }

        // ===== Budaya Adat =====
        composable("budaya") {
            // The chosen article is stored in budayaTerpilih first, since bacaBudaya reads it from
            // there rather than from the route.
            BudayaLayar(
                onKembali = { nav.popBackStack() },
                onBukaArtikel = { budaya ->
                    KamusRepo.budayaTerpilih = budaya
                    nav.navigate("bacaBudaya")
                }
            )
        }

        // ===== Bacaan Budaya (acuan dari state KamusRepo) =====
        composable("bacaBudaya") {
            // A null budayaTerpilih, for example when the route is reached before any article was
            // chosen, gives the blank screen.
            val budaya = KamusRepo.budayaTerpilih ?: run {
                LayarKosong(); return@composable
            }
            BacaBudayaLayar(
                artikel = budaya,
                onKembali = { nav.popBackStack() }
            )
        }

        // ===== Tentang =====
        composable("tentang") {
            // Tentang and Pengaturan read nothing from KamusRepo and only need a way back.
            TentangLayar(onKembali = { nav.popBackStack() })
        }

        // ===== Pengaturan =====
        composable("pengaturan") {
            PengaturanLayar(onKembali = { nav.popBackStack() })
        }
    }
}

/** Layar kosong bila tidak ada data terpilih. */
@Composable
private fun LayarKosong() {
    // Fills all available space with no content and no background of its own, so the route renders
    // empty without collapsing to zero size.
    Box(Modifier.fillMaxSize())
}
