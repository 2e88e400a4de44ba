#!/bin/bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
# copied every AAR to target/aar/ (test-scope AARs to target/test-aar/); unzips each next to itself.
# 1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
# 2. runs aapt over the app's res + all AAR res -> R.java for the app + every library package, and a resource APK
# 3. writes com/android/tools/test_config.properties so Robolectric loads that APK (binary resources)
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "ERROR: need 'apt-get install aapt android-framework-res'" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
unjar() { unzip -qo "$1" -d "$2"; }
RES=(-S "$BASE/src/main/res")
PKGS=()
for a in "$T"/aar/*.aar "$T"/test-aar/*.aar; do
  [ -f "$a" ] || continue; d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
done
for d in "$T"/aar/*/; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$T/classes"; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for d in "$T"/test-aar/*/; do
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$T/test-classes"
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/android/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
PROPS
