<?php
// Stand-in for the app's backend: favorit.php (ubah).
require __DIR__ . '/_dasar.php';

if (aksi() !== 'ubah') tolak();

$id = (int)($_POST['istilah_id'] ?? 0);
if (!in_array($id, array_column(data()['istilah'], 'id'), true)) {
    balas(false, 'Istilah tidak ditemukan.');
}
$perangkat = perangkat();
// Membalik favorit perangkat ini untuk istilah itu.
$favorit = ubahKeadaan(function (&$k) use ($id, $perangkat) {
    $daftar = $k['favorit'][$perangkat] ?? [];
    $ada = in_array($id, $daftar, true);
    $k['favorit'][$perangkat] = $ada ? array_values(array_diff($daftar, [$id])) : array_merge($daftar, [$id]);
    return !$ada;
});
balas(true, '', ['favorit' => $favorit]);
