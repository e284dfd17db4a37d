#!/usr/bin/env bash
# Unpacks every AAR in target/aar-files: classes (and libs/*.jar) into target/classes, res/ into
# target/aar-res/<name>/res (aapt2-style <id/> tags rewritten for aapt v1), and each manifest's package into
# target/aar-packages.txt, for the app module's aapt run.
set -euo pipefail
target=$1
rm -rf "$target/aar-res" "$target/aar-x"; mkdir -p "$target/classes" "$target/aar-res" "$target/aar-x"
: > "$target/aar-packages.txt"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  x="$target/aar-x/$name"; mkdir -p "$x"
  unzip -qo "$aar" -d "$x"
  for jar in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x "META-INF/*" || [ $? -eq 1 ]; }
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
  fi
done
