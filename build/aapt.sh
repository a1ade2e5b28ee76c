#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the AARs onto the class paths and makes R and the
# resource APK with Debian's aapt. Argument: the framework-res.apk to link against.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for a in $T/aar/$kind/*.aar; do
    [ -e "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && { unzip -qo "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]; }
    done
  done
done
S=''; P=''; A=''
[ -d src/main/assets ] && A='-A src/main/assets'
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res $S $A --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_
