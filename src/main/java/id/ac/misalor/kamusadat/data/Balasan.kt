package id.ac.misalor.kamusadat.data

import com.google.gson.annotations.SerializedName

/**
 * Amplop standar layanan: { sukses, pesan, data, jumlah, ada_lagi, terkait }.
 */
data class Balasan<T>(
    val sukses: Boolean = false,
    val pesan: String = "",
    val data: T? = null,
    val jumlah: Int = 0,
    @SerializedName("ada_lagi") val adaLagi: Boolean = false,
    val terkait: List<Istilah>? = null
)
