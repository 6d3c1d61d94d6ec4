#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path,
# and runs Debian's aapt to make R for the app and every library, and the resource APK that
# Robolectric reads.
set -e
FRAMEWORK="$1"
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/aapt $T/test-classes/com/android/tools
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  out=$T/classes
  case "$name" in androidx.test*) out=$T/test-classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qn "$dir/classes.jar" -d $out
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d $out; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    fi
  fi
  case "$name" in androidx.test*) continue ;; esac
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" \
  -J $T/generated-sources/aapt -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.priverex.story.maker.pro
PROPS
