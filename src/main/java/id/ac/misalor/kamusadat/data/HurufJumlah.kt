package id.ac.misalor.kamusadat.data

/** Jumlah istilah untuk satu huruf. */
data class HurufJumlah(val huruf: String = "", val jumlah: Int = 0)
