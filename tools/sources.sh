#!/usr/bin/env bash
# Runs in generate-sources: gathers the sources that are compiled into target/app-src (hard links):
# src/main/java and each stand-in library under stubs/ (stubs/server is a test source root),
# less every file named in leftout.txt (paths from the repo root; '#' starts a comment).
set -euo pipefail
shopt -s nullglob
BASE=${1:?basedir}
OUT=${2:?output dir}
rm -rf "$OUT" && mkdir -p "$OUT"
cp -al "$BASE/src/main/java/." "$OUT/"
for d in "$BASE"/stubs/*/; do
  [ "$(basename "$d")" = server ] && continue
  cp -al "$d." "$OUT/"
done
n=0
if [ -f "$BASE/leftout.txt" ]; then
  while read -r f _; do
    case "$f" in ''|'#'*) continue ;; esac
    rm -f "$OUT/${f#src/main/java/}"
    n=$((n + 1))
  done < "$BASE/leftout.txt"
fi
echo "sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) files compiled, $n left out (leftout.txt)"
