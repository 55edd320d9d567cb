<?php
// Stand-in for the app's backend: budaya.php (daftar).
require __DIR__ . '/_dasar.php';

if (aksi() !== 'daftar') tolak();
balas(true, '', data()['budaya'], count(data()['budaya']));
