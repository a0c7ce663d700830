#!/usr/bin/env bash
# Run by Maven (initialize): unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their
# classes where javac, kotlinc and Robolectric find them, and makes R and the packaged resources with one aapt run.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unjar() { # jar dir: Kotlin needs META-INF/*.kotlin_module; module-info and MANIFEST.MF would clash
  unzip -qqo "$1" -d "$2" -x 'module-info.class' 'META-INF/MANIFEST.MF' 'META-INF/versions/*'
}

res=() pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/classes
  if [[ $aar == "$T"/aar/test/* ]]; then
    [ -e "$T/aar/main/$name.aar" ] && continue
    dest=$T/test-classes
  fi
  x=$T/aar/x/$name
  unzip -qo "$aar" -d "$x"
  [ -f "$x/classes.jar" ] && unjar "$x/classes.jar" "$dest"
  for jar in "$x"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar" "$dest"; done
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$x/res" ]; then
    # aapt v1 takes no <id name="..."/> in values files
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$x/res")
  fi
  if [ -s "$x/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jalnedex.knitting
EOF
