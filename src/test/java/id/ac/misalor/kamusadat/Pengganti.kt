package id.ac.misalor.kamusadat

import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket

/**
 * Menyalakan stand-in backend (stubs/, `php -S`) untuk uji: satu kali per JVM pada porta bebas,
 * dengan berkas data dan keadaan sementara, lalu mengarahkan aplikasi ke sana lewat
 * properti sistem "kamusadat.alamat".
 */
object Pengganti {
    val data: File = File.createTempFile("kamus-data", ".json").apply { deleteOnExit() }
    val keadaan: File = File.createTempFile("kamus-keadaan", ".json").apply { deleteOnExit() }
    val porta: Int = ServerSocket(0).use { it.localPort }
    private var proses: Process? = null

    init {
        pakaiDataBawaan()
        System.setProperty("kamusadat.alamat", "http://127.0.0.1:$porta/kamusadat-backend/api/")
        Runtime.getRuntime().addShutdownHook(Thread { matikan() })
    }

    fun pakaiDataBawaan() {
        File("stubs/kamus-data.json").copyTo(data, overwrite = true)
    }

    fun nyalakan() {
        if (proses?.isAlive == true) return
        proses = ProcessBuilder("php", "-S", "127.0.0.1:$porta", "-t", "stubs")
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .apply { environment()["KAMUS_DATA"] = data.path; environment()["KAMUS_STATE"] = keadaan.path }
            .start()
        repeat(100) {
            try { Socket("127.0.0.1", porta).close(); return } catch (_: IOException) { Thread.sleep(50) }
        }
        error("stand-in tidak menyala")
    }

    fun matikan() {
        proses?.run { destroy(); waitFor() }
    }
}
