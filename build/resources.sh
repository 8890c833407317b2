#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars onto the class path,
# links all resources with aapt into R classes and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
T=$PWD/target
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"
res=(-S src/main/res)
pkgs=(com.netease.youliao.newsfeed com.welrelin.liumang com.example.allSdk cn.ixtatia.base)
for f in "$T"/aars/*.aar; do
  d=$X/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    # utilcodex's BusUtils stays out: stubs/com/blankj/utilcode/util/BusUtils.java replaces it
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 'com/blankj/utilcode/util/BusUtils*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
{
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  true
} > "$T/test-config/com/android/tools/test_config.properties"
