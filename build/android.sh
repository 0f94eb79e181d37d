#!/bin/bash
# Unpacks the AAR libraries copied by Maven, puts their classes on the compile path (target/classes)
# and builds R.java and the resource package (target/resources.ap_) with aapt.
set -e
t=${1:-target}
res=() pkgs=()
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# The project's own snackbar package imports the app's R under its own name.
pkgs+=(com.renvevex.snackbar)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
rm -f $t/generated-sources/r/com/belrimex/drink/Manifest.java
# AndroidX Test's monitor (an AAR that Robolectric needs) goes on the test class path only.
for f in $t/test-aar-files/*.aar; do mkdir -p $t/test-classes; unzip -p "$f" classes.jar > $t/test-aar.jar && unzip -qo $t/test-aar.jar -d $t/test-classes; done
