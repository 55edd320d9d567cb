package id.ac.misalor.kamusadat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.data.Suara
import id.ac.misalor.kamusadat.ui.theme.KamusAdatTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up with the application context before setContent composes the UI, so both outlive
        // this activity.
        KamusRepo.siapkan(applicationContext)
        Suara.mulai(applicationContext)
        setContent {
            // Mode gelap dibaca dari KamusRepo, yang diubah oleh sakelar Pengaturan.
            KamusAdatTheme(gelap = KamusRepo.gelap) {
                // Latar dan warna teks bawaan mengikuti skema, agar setiap layar ikut gelap.
                Surface(color = MaterialTheme.colorScheme.background) {
                    AplikasiKamusAdat()
                }
            }
        }
    }

    override fun onDestroy() {
        Suara.hentikan()
        super.onDestroy()
    }
}
