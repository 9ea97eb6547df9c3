#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (see pom.xml), puts their classes on the class paths and
# makes R and the resource file that Robolectric loads with Debian's aapt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, dir, classes dir
  mkdir -p "$2"
  unzip -qo "$1" -d "$2"
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$3"
  done
  return 0
}

res=() packages=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  dir=$T/aars/$(basename "$aar" .aar)
  unpack "$aar" "$dir" $T/classes
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know <id name="x"/>.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.lifecycle.runtime ] && packages+=("$pkg")
  fi
done
for aar in $(tr ':' ' ' < $T/test-aars.txt); do
  grep -q "$aar" $T/aars.txt || unpack "$aar" "$T/aars/$(basename "$aar" .aar)" $T/test-classes
done

aapt package -f -m --auto-add-overlay -I $FRAMEWORK -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -J $T/generated-sources/r -F $T/res.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res.ap_
android_custom_package=com.evraria.module_main
PROPS
