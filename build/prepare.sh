#!/usr/bin/env bash
# Run by Maven in the initialize phase: unpacks the AAR dependencies (classes into target/classes, test AARs into
# target/test-classes), writes R with Debian's aapt for the app and every library package, and tells Robolectric
# where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = classes folder
  mkdir -p "$T/aar" "$2"
  for f in "$1"/*.aar; do
    local d="$T/aar/$(basename "$f" .aar)"
    if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$2"
        # Kotlin finds top-level functions and extensions through the module files
        [ -f "$j" ] && { unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }
      done
      # aapt v1 wants <item type="id"> and no format on android: attrs
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      fi
      touch "$d/.done"
    fi
  done
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/test-aar-files" "$T/test-classes"

# Resources: the app's first, then each library's; R for every package.
res=(-S src/main/res)
pkgs=(com.telbenix.common com.net.jzplayer com.vallelor.library com.telbenix.feipp androidx.databinding.library)
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$T/r-new"; mkdir -p "$T/r-new" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$T/r-new" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# Only changed R files are replaced, so that an unchanged R does not make the compilers start over.
(cd "$T/r-new" && find . -name '*.java') | while read -r f; do
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"; }
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telbenix.mihua
EOF
