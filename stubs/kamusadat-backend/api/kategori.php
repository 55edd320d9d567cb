<?php
// Stand-in for the app's backend: kategori.php (daftar, aspek).
require __DIR__ . '/_dasar.php';

$kolom = ['daftar' => ['kategori', 'kategori_id'], 'aspek' => ['aspek', 'aspek_id']][aksi()] ?? null;
if ($kolom === null) tolak();

// jumlah tiap kelompok dihitung dari istilah yang menunjuk kepadanya.
$hitung = array_count_values(array_map(fn($i) => (int)($i[$kolom[1]] ?? 0), data()['istilah']));
$daftar = array_map(function ($k) use ($hitung) {
    $k['jumlah'] = $hitung[(int)$k['id']] ?? 0;
    return $k;
}, data()[$kolom[0]]);
balas(true, '', $daftar, count($daftar));
