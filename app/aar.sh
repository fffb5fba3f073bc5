#!/usr/bin/env bash
# aapt2 over the app's res and the AARs' res (unpacked by the aars module); R for each package; the
# resource APK and test_config.properties that Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target; A=../aars/target/aar; M=../src/main/AndroidManifest.xml
mkdir -p $T/generated-sources/r $T/flat $T/test-classes/com/android/tools
pk=(); libs=()
for d in $A/*/; do n=$(basename $d)
  if [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ]; then aapt2 compile --dir "$d/res" -o $T/flat/$n.zip; libs+=(-R $T/flat/$n.zip); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
aapt2 compile --dir ../src/main/res -o $T/flat/app.zip
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest $M --java $T/generated-sources/r --auto-add-overlay --extra-packages "$(IFS=:; echo "${pk[*]}")" "${libs[@]}" $T/flat/app.zip
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.brasavel.maxcares\n' "$PWD/$T/resources.ap_" "$(cd ..; pwd)/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
