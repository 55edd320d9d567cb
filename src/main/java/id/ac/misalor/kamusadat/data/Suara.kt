/*
 * Wraps one device TextToSpeech engine shared across the app. mulai must run first, and ucapkan
 * stays silent until the engine's init callback reports success.
 */
package id.ac.misalor.kamusadat.data

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/** Pengucap istilah memakai mesin TTS bawaan perangkat. */
object Suara {
    private var tts: TextToSpeech? = null
    private var siap = false

    fun mulai(context: Context) {
        // Repeated calls keep the existing engine.
        if (tts != null) return
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts?.language = Locale("id", "ID")
                tts?.setSpeechRate(0.82f)   // sedikit lebih lambat
                siap = true
            }
        }
    }

    fun ucapkan(teks: String) {
        if (siap && teks.isNotBlank()) {
            tts?.speak(teks, TextToSpeech.QUEUE_FLUSH, null, "kamus-adat")
        }
    }

    fun hentikan() {
        // Clearing the engine lets a later mulai create a fresh one.
        tts?.stop(); tts?.shutdown(); tts = null; siap = false
    }
}
