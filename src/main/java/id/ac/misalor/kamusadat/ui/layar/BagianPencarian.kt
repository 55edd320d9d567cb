/*
 * Draws the header block for the home list: a faint gold karawo band, three stacked serif titles
 * laid over it, and a white pill-shaped search bar under the titles. The bar is not a text field.
 * A tap anywhere on it only calls onBukaCari, so nothing is typed here and the caller decides
 * where searching happens. It holds no state of its own, and every text it shows is fixed.
 */
package id.ac.misalor.kamusadat.ui.layar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import id.ac.misalor.kamusadat.ui.komponen.LatarKarawo
import id.ac.misalor.kamusadat.ui.theme.Warna

/**
 * The LazyItemScope receiver is not used in the body. It only limits calls to code inside a lazy
 * list item.
 */
@Composable
fun LazyItemScope.BagianPencarian(onBukaCari: () -> Unit) {
    // Box stacks its children in order, so LatarKarawo is drawn first and sits behind the title
    // column.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Dekorasi karawo
        LatarKarawo(
            Modifier.fillMaxWidth().height(250.dp),
            Warna.Emas.copy(alpha = 0.16f),
            32.dp
        )

        // The 44dp top padding starts the titles inside the 250dp decoration band.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 44.dp, end = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // All three titles share size, weight, colour and font. Only GORONTALO uses 3sp letter
            // spacing instead of 1sp, so that last line spreads wider than the two above it.
            Text(
                "KAMUS DIGITAL",
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = Warna.Emas,
                textAlign = TextAlign.Center,
                letterSpacing = 1.sp,
                fontFamily = FontFamily.Serif
            )
            Text(
                "ISTILAH ADAT",
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = Warna.Emas,
                textAlign = TextAlign.Center,
                letterSpacing = 1.sp,
                fontFamily = FontFamily.Serif
            )
            Text(
                "GORONTALO",
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = Warna.Emas,
                textAlign = TextAlign.Center,
                letterSpacing = 3.sp,
                fontFamily = FontFamily.Serif
            )

            // Padding comes before clickable, so the 22dp gap above stays outside the tap area,
            // which is exactly the 52dp bar. A corner radius of 26dp is half that height, which
            // gives fully rounded ends.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 22.dp)
                    .height(52.dp)
                    .clickable { onBukaCari() },
                shape = RoundedCornerShape(26.dp),
                color = Color.White
            ) {
                // Placeholder pencarian
                Row(
                    modifier = Modifier.padding(horizontal = 18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has no content description, so accessibility services read only the
                    // placeholder text beside it.
                    Icon(Icons.Filled.Search, contentDescription = null, tint = Warna.Ungu)
                    // The hint is ordinary Text in the muted Redup colour, not the hint of an
                    // input field. It never changes or clears, because nothing can be typed into
                    // this bar.
                    Text(
                        "Cari istilah…",
                        modifier = Modifier.padding(start = 10.dp),
                        color = Warna.Redup,
                        fontSize = 15.sp
                    )
                }
            }
        }
    }
}
