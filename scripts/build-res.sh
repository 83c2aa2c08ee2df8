#!/bin/bash
# build-res.sh BASEDIR TARGET APP_PACKAGE FRAMEWORK_RES_APK EXTRA_PACKAGES
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# has unpacked every AAR to TARGET/aars/<artifactId>-<version>/.
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into TARGET/classes
#     (always on javac's and surefire's class path)
#  2. aapt v1 package: app res + every AAR's res as auto-added overlays,
#     R.java for the app package and every library package (--extra-packages),
#     TARGET/resources.ap_ (binary manifest + resources.arsc + res/)
#  3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; T=$2; PKG=$3; FW=$4; APP_EXTRA=${5:-}
AARS=$T/aars
MAIN=$BASE/src/main
mkdir -p "$AARS" "$T/classes" "$T/generated-sources/r" "$T/generated-test-resources/robolectric/com/android/tools" "$T/merged-assets"

# 0. unzip each AAR to TARGET/aars/<artifactId>-<version>/
for f in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
# 0b. make aapt2-era AAR resources readable by aapt v1 (edits only our unzipped copies)
#   <id name="x"/>                      -> <item type="id" name="x"/>
#   <attr format=".." name="android:y"/> -> <attr name="android:y"/>  (aapt v1: "already defined")
#   layouts: "@id/x" -> "@+id/x"  (aapt v1 rejects forward references)
for d in "$AARS"/*/; do
  [ -f "$d/.normalized" ] && continue
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g'
    #   forward references "@id/x" to an id declared later in the same layout -> "@+id/x"
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  touch "$d/.normalized"
done

# 1. classes (stamp file avoids re-unzipping on every build)
for d in "$AARS"/*/; do
  [ -f "$d/.unzipped" ] && continue
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || true
  done
  touch "$d/.unzipped"
done
# test-only AARs (androidx.test:monitor) go to test-classes
if [ -d "$T/test-aar-files" ]; then
  mkdir -p "$T/test-classes" "$T/test-aars"
  for f in "$T"/test-aar-files/*.aar; do
    d="$T/test-aars/$(basename "$f" .aar)"
    [ -d "$d" ] && continue
    unzip -qo "$f" classes.jar -d "$d" && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/test-classes"
  done
fi

# 2. resources
RES_ARGS=(-S "$MAIN/res")
PKGS=()
for d in "$AARS"/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES_ARGS+=(-S "${d}res")
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/merged-assets/"
done
[ -d "$MAIN/assets" ] && cp -r "$MAIN/assets/." "$T/merged-assets/"
[ -n "$APP_EXTRA" ] && PKGS+=("$APP_EXTRA")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
cp "$MAIN/AndroidManifest.xml" "$T/AndroidManifest.xml"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/AndroidManifest.xml" -I "$FW" \
  "${RES_ARGS[@]}" -A "$T/merged-assets" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Robolectric's test config (read from the test class path)
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
