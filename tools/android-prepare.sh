#!/usr/bin/env bash
# Unpacks the support-library AARs (Maven puts none on a class path), makes R with Debian's aapt
# and writes the file through which Robolectric finds the app's manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
res_args=() ; pkgs=()
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  if [ -e "$T/aar/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x "META-INF/*" || [ $? -eq 11 ]; fi
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ "$out" = "$T/classes" ] && [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" \
  -F $T/resources.ap_
# The sources already hold Manifest.java (the permission class aapt makes for the declared permission).
rm -f $T/generated-sources/r/com/galvono/taskbear/Manifest.java
mkdir -p $T/test-classes/com/android/tools
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$(cd $T && pwd)/resources.ap_"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  true
} > $T/test-classes/com/android/tools/test_config.properties
