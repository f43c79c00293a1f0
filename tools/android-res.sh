#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin:build-classpath
# wrote target/aar/main.path and target/aar/test.path (the AAR files, ':'-separated).
#  1. unpacks every AAR to target/aar/<name>/ and puts its classes (classes.jar + libs/*.jar)
#     into target/classes (main) or target/test-classes (test-only AARs such as androidx.test:monitor);
#  2. aapt2 (Debian package aapt) compiles src/main/res and every AAR's res/, links them against
#     framework-res.apk into target/app.ap_ (binary resources + manifest), and writes R.java for the
#     app, the bundled library package, the stand-ins that read their own R, and each AAR package.
#     Ids are pinned by src/main/stable-ids.txt (cardview's checked-in R, raw ids in the code).
set -euo pipefail
BASE=${1:?basedir}
T="$BASE/target"
APP_PKG=com.seltavex.topeducation
# packages whose code reads an R of their own that no AAR brings
LOCAL_PKGS=com.seltavex.zjyclapphoto:io.rong.imkit
# packages whose R.java is checked in
KEPT_R="androidx.cardview"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}

command -v "$AAPT2" >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes"

# 1. unpack
main_dirs=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  [ -s "$T/aar/$scope.path" ] || continue
  IFS=: read -r -a aars < "$T/aar/$scope.path" || true   # no trailing newline
  for a in "${aars[@]}"; do
    # group folder in the name: two AARs may share artifactId and version
    d="$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$a")")")")-$(basename "${a%.aar}")"
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    if [ "$scope" = main ]; then main_dirs+=("$d"); fi
  done
done
# a stand-in under stubs/ that replaces one class of a served AAR (the payment SDK's PayTask): the
# AAR's copy is dropped so that the compiled stand-in is the class loaded
s="$BASE/stubs/alipay/"
while read -r f; do
  c="${f#$s}"; c="${c%.java}"
  rm -f "$T/classes/$c.class" "$T/classes/$c"\$*.class
done < <(find "$s" -name '*.java')

# 2. resources
F="$T/res-flat"; rm -rf "$F" && mkdir -p "$F"
overlays=()          # aapt2 link -R: the last one given wins a conflict
lib_r=()             # AAR package=its R.txt
for (( i=${#main_dirs[@]}-1; i>=0; i-- )); do
  d=${main_dirs[$i]}; n=$(basename "$d")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ -s "$d/R.txt" ] && [[ " $KEPT_R " != *" $p "* ]]; then lib_r+=("$p=$d/R.txt"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$F/$n.zip"
    overlays+=(-R "$F/$n.zip")
  fi
done
"$AAPT2" compile --dir "$BASE/src/main/res" -o "$F/app-res.zip"
overlays+=(-R "$F/app-res.zip")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

G="$T/generated-sources/r"; rm -rf "$G" && mkdir -p "$G"
"$AAPT2" link -o "$T/app.ap_" \
  -I "$FRAMEWORK_RES" \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" "${assets[@]}" --stable-ids "$BASE/src/main/stable-ids.txt" \
  --java "$G" --custom-package "$APP_PKG" --extra-packages "$LOCAL_PKGS" \
  --output-text-symbols "$T/R.txt"
python3 "$BASE/tools/lib-r.py" "$T/R.txt" "$G" "${lib_r[@]}"
echo "aapt2: target/app.ap_ ($(stat -c %s "$T/app.ap_") bytes); R.java for $APP_PKG $LOCAL_PKGS and ${#lib_r[@]} AAR packages"
