<?php
// Stand-in for the app's PHP backend (kamusadat-backend), for tests and local runs only:
// `php -S 127.0.0.1:PORT -t stubs`. It answers the calls the app makes, from a JSON data file
// (KAMUS_DATA, default stubs/kamus-data.json), and keeps favourites and the search log in a state
// file (KAMUS_STATE, default stubs/keadaan.json, not tracked by git).

header('Content-Type: application/json; charset=utf-8');

function data() {
    static $d = null;
    if ($d === null) {
        $berkas = getenv('KAMUS_DATA') ?: __DIR__ . '/../../kamus-data.json';
        $d = json_decode(file_get_contents($berkas), true);
    }
    return $d;
}

function balas($sukses, $pesan = '', $isi = null, $jumlah = 0, $adaLagi = false) {
    echo json_encode([
        'sukses' => $sukses, 'pesan' => $pesan, 'data' => $isi,
        'jumlah' => $jumlah, 'ada_lagi' => $adaLagi, 'terkait' => null,
    ], JSON_UNESCAPED_UNICODE);
    exit;
}

function aksi() {
    return $_GET['action'] ?? '';
}

function tolak() {
    balas(false, 'Aksi tidak dikenal: ' . aksi());
}

function perangkat() {
    return $_SERVER['HTTP_X_PERANGKAT_ID'] ?? '';
}

// Istilah dengan nama kategori (beserta warna dan ikonnya) dan nama aspek, urut menurut istilah.
function semuaIstilah() {
    $kategori = array_column(data()['kategori'], null, 'id');
    $aspek = array_column(data()['aspek'], null, 'id');
    $hasil = [];
    foreach (data()['istilah'] as $i) {
        $k = $kategori[$i['kategori_id'] ?? 0] ?? null;
        $a = $aspek[$i['aspek_id'] ?? 0] ?? null;
        $i['kategori'] = $k['nama'] ?? null;
        $i['kategori_warna'] = $k['warna'] ?? null;
        $i['kategori_ikon'] = $k['ikon'] ?? null;
        $i['aspek'] = $a['nama'] ?? null;
        $hasil[] = $i;
    }
    usort($hasil, fn($x, $y) => strcasecmp($x['istilah'], $y['istilah']));
    return $hasil;
}

// Baca, ubah, dan tulis berkas keadaan di bawah satu kunci berkas.
function ubahKeadaan(callable $ubah) {
    $berkas = getenv('KAMUS_STATE') ?: __DIR__ . '/../../keadaan.json';
    $f = fopen($berkas, 'c+');
    flock($f, LOCK_EX);
    $keadaan = json_decode(stream_get_contents($f), true) ?: ['favorit' => [], 'pencarian' => []];
    $hasil = $ubah($keadaan);
    ftruncate($f, 0);
    rewind($f);
    fwrite($f, json_encode($keadaan, JSON_UNESCAPED_UNICODE | JSON_PRETTY_PRINT));
    flock($f, LOCK_UN);
    fclose($f);
    return $hasil;
}
