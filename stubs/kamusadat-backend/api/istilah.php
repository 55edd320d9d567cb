<?php
// Stand-in for the app's backend: istilah.php (sinkron, daftar).
require __DIR__ . '/_dasar.php';

if (aksi() === 'sinkron') {
    $semua = semuaIstilah();
    balas(true, '', $semua, count($semua));
}
if (aksi() !== 'daftar') tolak();

$cari = trim($_GET['cari'] ?? '');
$kategori = $_GET['kategori'] ?? null;
$aspek = $_GET['aspek'] ?? null;
$huruf = $_GET['huruf'] ?? null;
$hal = max(1, (int)($_GET['hal'] ?? 1));
$per = max(1, (int)($_GET['per'] ?? 50));

$cocok = array_values(array_filter(semuaIstilah(), function ($i) use ($cari, $kategori, $aspek, $huruf) {
    if ($kategori !== null && (int)$kategori !== (int)($i['kategori_id'] ?? 0)) return false;
    if ($aspek !== null && (int)$aspek !== (int)($i['aspek_id'] ?? 0)) return false;
    if ($huruf !== null && strcasecmp($huruf, $i['huruf_awal'] ?? '') !== 0) return false;
    if ($cari === '') return true;
    foreach (['istilah', 'arti_singkat', 'penjelasan'] as $kolom) {
        if (stripos($i[$kolom] ?? '', $cari) !== false) return true;
    }
    return false;
}));

// Pencarian yang tidak kosong dicatat bersama perangkat dan jumlah hasilnya.
if ($cari !== '') {
    ubahKeadaan(function (&$k) use ($cari, $cocok) {
        $k['pencarian'][] = ['kueri' => $cari, 'perangkat' => perangkat(), 'jumlah' => count($cocok), 'waktu' => date('c')];
    });
}

$halaman = array_slice($cocok, ($hal - 1) * $per, $per);
balas(true, '', $halaman, count($cocok), $hal * $per < count($cocok));
