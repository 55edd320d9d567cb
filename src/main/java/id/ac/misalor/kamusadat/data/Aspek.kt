/*
 * Holds one aspect from kategori.php; missing fields keep their defaults.
 */
package id.ac.misalor.kamusadat.data

data class Aspek(
    val id: Int = 0,
    val nama: String = "",
    val deskripsi: String? = null,
    val jumlah: Int = 0
)
