#!/usr/bin/env bash
# One aapt run: links app/src/main/res with the AARs' res (unpacked by android-libs) against Debian's
# framework-res.apk, writes R for the app package and every other R package the code uses, and the
# resources .ap_ plus test_config.properties that Robolectric reads.
set -euo pipefail
app=$1; target=$2; framework=$3
libs="$app/../android-libs/target"
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
packages=$(grep -v '^\s*$' "$app/r-packages.txt" | tr '\n' ':')
packages="$packages$(sort -u "$libs/aar-packages.txt" | tr '\n' ':')"
args=(-S "$app/src/main/res")
for res in "$libs"/aar-res/*; do args+=(-S "$res"); done
# app assets (e.g. the kjb question-bank database copied on first use)
if [ -d "$app/src/main/assets" ]; then args+=(-A "$app/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$app/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "${packages%:}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_custom_package=com.evdanix.duiabang
PROPS
