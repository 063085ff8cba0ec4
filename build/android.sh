#!/usr/bin/env bash
# generate-sources step of pom.xml: puts the AARs' classes on the class path, generates R with
# Debian's aapt and the AIDL interfaces with Debian's aidl, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/aidl
mkdir -p $T/aar-x $T/classes $T/test-aar/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/generated-sources/aidl
res=() pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -qq -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d $T/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in $T/test-aar/*.aar; do
  unzip -qq -o "$a" classes.jar -d $T/test-aar && unzip -qq -o $T/test-aar/classes.jar -d $T/test-aar/classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r aidl --lang=java -Isrc/main/aidl -o$T/generated-sources/aidl
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evtenor.mct
PROPS
