#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs were copied to target/aars: merges each AAR's
# classes into target/classes, makes R and the resource apk with Debian's aapt, and compiles R.
set -euo pipefail
t=target
rm -rf $t/aar $t/r
mkdir -p $t/aar $t/r $t/classes
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x module-info.class; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d $t/classes $(find $t/r -name R.java)
