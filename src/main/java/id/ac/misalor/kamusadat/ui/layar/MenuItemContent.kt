/*
 * Lays out six menu tiles as a grid inside a lazy list item, pairing each label and icon with one
 * of the constructor's navigation callbacks. Content builds the list, splits it into rows of
 * three, and passes each tile to PetakMenu with a running index and an equal share of the row
 * width.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TempleHindu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MenuItemContent(
    private val onBukaIstilah: () -> Unit,
    private val onBukaKategori: () -> Unit,
    private val onBukaFavorit: () -> Unit,
    private val onBukaTentang: () -> Unit,
    private val onBukaBudaya: () -> Unit,
    private val onBukaPengaturan: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The order of this list sets each tile's grid position and index: the first three entries
        // fill the top row and the last three fill the second.
        val menu = listOf(
            Triple("Istilah", Icons.Filled.AutoStories, onBukaIstilah),
            Triple("Kategori", Icons.Filled.FormatListBulleted, onBukaKategori),
            Triple("Favorit", Icons.Filled.Favorite, onBukaFavorit),
            Triple("Tentang", Icons.Filled.Info, onBukaTentang),
            Triple("Budaya", Icons.Filled.TempleHindu, onBukaBudaya),
            Triple("Pengaturan", Icons.Filled.Settings, onBukaPengaturan),
        )
        Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 22.dp)) {
            // Menu grid of three tiles per row; the tile index runs across rows
            menu.chunked(3).forEachIndexed { barisKe, baris ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // The index counts across rows, so Budaya at row 1, column 1 gets 1 * 3 + 1 =
                    // 4. The multiplier 3 must match chunked(3), or the indices will skip or
                    // repeat.
                    baris.forEachIndexed { kolomKe, (label, ikon, aksi) ->
                        PetakMenu(label, ikon, barisKe * 3 + kolomKe, aksi, Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
