#!/usr/bin/env bash
# Menjalankan aplikasi: stand-in backend (stubs/) dan MainActivity di Robolectric, lalu mencetak
# teks Beranda. KAMUS_DATA=berkas.json memakai data lain. Gambar layar hanya dengan grafis asli
# Robolectric, yang di sini ada pada x86_64.
set -euo pipefail
cd "$(dirname "$0")"
grafis=()
if [ "$(uname -m)" = x86_64 ]; then grafis=(-Drobolectric.graphicsMode=NATIVE); fi
mvn -B -q test -Dtest=Jalankan -Dsurefire.failIfNoSpecifiedTests=false "${grafis[@]}"
