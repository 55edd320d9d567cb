/*
 * Base for Robolectric screen tests. bukaAplikasi launches MainActivity through ActivityScenario
 * and stores it in layar, which kembali, suaraSiap and the @After close all use, so each test must
 * call it first. The other helpers read the Compose semantics tree through an empty rule, which
 * attaches to whatever activity is running.
 */
package id.ac.misalor.kamusadat

import android.speech.tts.TextToSpeech
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Dasar uji layar: membuka MainActivity seperti pengguna dan membaca apa yang tampil. */
abstract class UjiAplikasi {
    @get:Rule val aturan = createEmptyComposeRule()
    protected lateinit var layar: ActivityScenario<MainActivity>

    @After
    fun tutup() = layar.close()

    /** Membuka aplikasi dan menunggu splash selesai sampai Beranda tampil. */
    protected fun bukaAplikasi() {
        layar = ActivityScenario.launch(MainActivity::class.java)
        // Waits up to 20 seconds for a node described as "Istilah"; waitUntil throws on timeout.
        aturan.waitUntil(20_000) { ada(hasContentDescription("Istilah")) }
    }

    /**
     * onAllNodes does not fail on zero matches, so this works as a polling predicate.
     */
    protected fun ada(cocok: SemanticsMatcher) = aturan.onAllNodes(cocok).fetchSemanticsNodes().isNotEmpty()

    protected fun tunggu(teks: String) = aturan.waitUntil(10_000) { ada(hasText(teks, substring = true)) }

    protected fun kembali() {
        // onActivity runs the block on the main thread, where the back dispatcher is called.
        layar.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        aturan.waitForIdle()
    }

    protected fun buka(teks: String) {
        // onNodeWithText needs exactly one node whose whole text matches.
        aturan.onNodeWithText(teks).performClick()
        aturan.waitForIdle()
    }

    /** Mesin TTS Robolectric tidak pernah memanggil pendengarnya; di sini perannya dimainkan. */
    protected fun suaraSiap() = layar.onActivity {
        // Only valid after the activity has created its TextToSpeech, because the last created
        // instance is used.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    protected fun terucap() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    protected fun warnaTeks(simpul: SemanticsNodeInteraction): Color {
        val hasil = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the node's text layout; the !! fails on nodes
        // that have no text.
        simpul.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(hasil)
        return hasil.first().layoutInput.style.color
    }
}
