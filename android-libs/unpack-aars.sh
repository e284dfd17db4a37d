#!/usr/bin/env bash
# Unpacks every AAR in target/aar-files: classes (and libs/*.jar) into target/classes, res/ into
# target/aar-res/<name>/res (aapt2-style <id/> tags rewritten for aapt v1), and each manifest's package into
# target/aar-packages.txt, for the app module's aapt run. Classes of AARs built against the old support library get
# their support-library references renamed to the AndroidX names (Jetify.java), as the code uses AndroidX.
set -euo pipefail
target=$1
java=${2:-java}
here=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/aar-res" "$target/aar-x"; mkdir -p "$target/classes" "$target/aar-res" "$target/aar-x"
: > "$target/aar-packages.txt"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  x="$target/aar-x/$name"; mkdir -p "$x"
  unzip -qo "$aar" -d "$x"
  for jar in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$jar" ] || continue
    c="$x/classes-unpacked"; rm -rf "$c"; mkdir -p "$c"
    unzip -qo "$jar" -d "$c" -x "META-INF/*" || [ $? -eq 1 ]
    # Kotlin libraries: keep the module file, or kotlinc cannot find their top-level functions.
    unzip -qo "$jar" "META-INF/*.kotlin_module" -d "$c" 2>/dev/null || true
    old=$(grep -rlF --include='*.class' 'android/support/' "$c" || true)
    [ -n "$old" ] && { echo "$old" | xargs "$java" "$here/Jetify.java"; }
    cp -r "$c"/. "$target/classes/"
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
  fi
done
