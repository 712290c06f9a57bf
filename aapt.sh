#!/usr/bin/env bash
# Puts each AAR's classes on the classpath (target/classes) and makes R for the app and for every
# library package with Debian's aapt, plus the resource apk that Robolectric reads.
set -euo pipefail
out=$1
cd "$(dirname "$0")"
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$out"/aar/*.aar; do
    d="$out/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null
    done
    # gms 17 redefines attributes of basement 8.4 in another format; its resources are left out
    # (its classes still get an R through --extra-packages).
    case "$d" in *play-services-base*-17*) ;; *) [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res") ;; esac
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.branofen.snackrecipes
PROPS
