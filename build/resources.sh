#!/usr/bin/env bash
# Builds the Android resources as the Android plug-in would: R for the app and for every library
# package, the resource APK Robolectric loads, and the AARs' classes on the class path.
#   build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
aars=$target/aars libres=$target/aar-res gen=$target/generated-sources/r

# Debian's aapt (v1) rejects three forms in the AARs' res: copy and rewrite them once.
if [ ! -f "$libres/.unpacked" ]; then
  rm -rf "$libres"; mkdir -p "$libres" "$target/classes"
  for file in "$aars"/*.aar; do
    name=$(basename "$file" .aar) aar=$aars/$(basename "$file" .aar)
    rm -rf "$aar" && unzip -qqo "$file" classes.jar AndroidManifest.xml 'res/*' -d "$aar" || true
    [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$target/classes"
    [ -d "$aar/res" ] || continue
    mkdir -p "$libres/$name" && cp -r "$aar/res" "$libres/$name/"
    find "$libres/$name/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$libres/$name/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  done
  touch "$libres/.unpacked"
fi

packages=$(for m in "$aars"/*/AndroidManifest.xml; do
  [ -d "$(dirname "$m")/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1
done | sort -u | paste -sd: -)
args=()
for dir in "$libres"/*/res; do args+=(-S "$dir"); done
mkdir -p "$gen"
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$packages" -I "$framework" -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cynodor.liftoff
CONFIG
