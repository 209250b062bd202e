#!/bin/sh
# The Android build's resource step for Maven: unpacks each AAR that target/aar holds into
# target/classes, links the app's resources and theirs with aapt into R classes and target/app.apk,
# and tells Robolectric where the apk and manifest lie.
set -e
cd target
res="-S ../src/main/res" pkgs=""
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p r classes/com/android/tools
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk --extra-packages "${pkgs#:}"
javac -nowarn -d classes $(find r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/app.apk" \
  "$PWD/../src/main/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
