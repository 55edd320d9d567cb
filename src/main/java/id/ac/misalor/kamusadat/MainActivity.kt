package id.ac.misalor.kamusadat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import id.ac.misalor.kamusadat.data.KamusRepo
import id.ac.misalor.kamusadat.data.Suara

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up with the application context before setContent composes the UI, so both outlive
        // this activity.
        KamusRepo.siapkan(applicationContext)
        Suara.mulai(applicationContext)
        setContent {
            AdatTheme {
                KamusAdatApp()
            }
        }
    }

    override fun onDestroy() {
        Suara.hentikan()
        super.onDestroy()
    }
}
