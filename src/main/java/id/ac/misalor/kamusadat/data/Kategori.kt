/*
 * Holds one category. The defaults fill fields missing from parsed data.
 */
package id.ac.misalor.kamusadat.data

data class Kategori(
    val id: Int = 0,
    val nama: String = "",
    val deskripsi: String? = null,
    val warna: String = "#5B2C87",
    val ikon: String = "menu_book",
    val jumlah: Int = 0,
)
