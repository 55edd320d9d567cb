/*
 * Holds one Budaya record from budaya.php; optional text fields default to null.
 */
package id.ac.misalor.kamusadat.data

data class Budaya(
    val id: Int = 0,
    val judul: String = "",
    val ringkasan: String? = null,
    val isi: String? = null,
    val gambar: String? = null,
    val aspek: String? = null
)
