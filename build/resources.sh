#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, links the resources with Debian's
# aapt into the R classes and target/resources.ap_, writes Robolectric's test_config.properties,
# builds the whbstLib stand-in for this machine, and stages the sources that are compiled:
# src/main/java and stubs/java, less the files listed in build/excluded.txt.
# Argument: the build folder (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
rm -rf "$T/aar" "$T/generated-sources/r" "$T/staged-src" "$T/test-config"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/staged-src" "$T/native" \
         "$T/test-config/com/android/tools"

res=(-S src/main/res)
pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d "$T/aar/$n"
  [ -f "$T/aar/$n/classes.jar" ] && unzip -qo "$T/aar/$n/classes.jar" -d "$T/classes"
  if [ -d "$T/aar/$n/res" ] && [ -n "$(ls -A "$T/aar/$n/res")" ]; then
    res+=(-S "$T/aar/$n/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$T/aar/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jaltavio.emenupad
PROPS
[ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets" >> "$T/test-config/com/android/tools/test_config.properties"

jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/native/whbstLib.c -o "$T/native/libwhbstLib.so"

cp -r src/main/java/. "$T/staged-src/"
cp -r stubs/java/. "$T/staged-src/" 2>/dev/null || true
grep -v '^\s*\(#\|$\)' build/excluded.txt | while read -r f; do rm -f "$T/staged-src/$f"; done
