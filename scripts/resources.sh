#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and runs aapt over the app's and the AARs' resources: R.java for every package, and the
# resource package (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
frameworkres=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p $out/classes $out/generated-sources/r $out/aar-unpacked $out/test-classes/com/android/tools
resargs=(); pkgs=()
for aar in $out/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -A src/main/assets -I "$frameworkres" -J $out/generated-sources/r --extra-packages "$extra" \
  -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalroren.app
PROPS
