#!/bin/bash
# Links src/main/res with the resources of the unpacked AARs (target/aars) through Debian's aapt:
# target/resources.ap_ for Robolectric, and R.java for every library package (the app's own R.java is in src).
set -e
T=target
# Each AAR once: its classes.jar onto the class path, its res/ kept for aapt.
mkdir -p $T/aars $T/classes $T/test-classes
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aars/$n
  [ -d "$d" ] && continue
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$OLDPWD/$d/classes.jar")
done
# the tests' own AARs (compose ui-test, androidx.test) onto the tests' class path only
for f in $T/aar-files-test/*.aar; do
  n=$(basename "$f" .aar); d=$T/test-aars/$n
  [ -f "$T/aar-files/$n.aar" ] || [ -d "$d" ] && continue
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
  [ -f "$d/classes.jar" ] && (cd $T/test-classes && jar xf "$OLDPWD/$d/classes.jar")
done
# aapt 1 reads ids only in their <item type="id"> form
# and knows the platform's attributes only up to Debian's framework-res.apk
sed -i -e 's|<id name=|<item type="id" name=|' -e 's|<attr name="android:lStar"/>||' $T/aars/*/res/values/values.xml 2>/dev/null || true
FW=/usr/share/android-framework-res/framework-res.apk
libs=(); pkgs=()
for d in $T/aars/*/; do
  [ -d "$d/res" ] && libs+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && [ ! -f "src/main/java/${p//.//}/R.java" ] && pkgs+=("$p")
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --min-sdk-version 24 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -I $FW \
  --extra-packages "$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)" -F $T/resources.ap_ -J $T/generated-sources/r
rm -f $T/generated-sources/r/com/example/orehi/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.orehi
P
