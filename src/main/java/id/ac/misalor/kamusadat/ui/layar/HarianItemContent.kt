/*
 * Renders the held Istilah as a KartuHarian card in a lazy list item, indented 24dp on each side.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import id.ac.misalor.kamusadat.data.Istilah

class HarianItemContent(
    private val harian: Istilah,
    private val onBukaDetail: (Istilah) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The click lambda uses the same harian shown on the card, so the detail callback gets the
        // term the user tapped.
        KartuHarian(istilah = harian, onKlik = { onBukaDetail(harian) }, modifier = Modifier.padding(horizontal = 24.dp))
    }
}
