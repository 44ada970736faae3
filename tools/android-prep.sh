#!/bin/sh
# Run by Maven in generate-sources (exec-maven-plugin); needs unzip and Debian's aapt + android-framework-res.
# maven-dependency-plugin has copied the AARs to target/aar/main (compile scope) and target/aar/test.
# This unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes or target/test-classes,
# runs aapt over the app's and all AARs' res/ (R.java for the app and every AAR package, plus the
# resources APK), and writes the file by which Robolectric finds the manifest and the resources.
set -eu
T=${1:?usage: android-prep.sh TARGET_DIR APP_PACKAGE [FRAMEWORK_RES_APK]}
PKG=${2:?app package}
FW=${3:-/usr/share/android-framework-res/framework-res.apk}
RES_ARGS=""
PKGS=""
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  mkdir -p "$out"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"
      unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -q -o "$j" -d "$out"
        # two AARs may name their module file alike (androidx.core and appyx: core_release):
        # each keeps its own under the AAR's name, for the compiler reads every one of them
        for km in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
          mv "$out/$km" "$out/META-INF/$(basename "$d")-$(basename "$km")"
        done
      done
      rm -f "$out/META-INF/MANIFEST.MF" "$out/module-info.class"
      # aapt (v1) does not know aapt2's <id name=".."/> shorthand, and the API 29 framework-res
      # lacks android:lStar (API 31, androidx.core's ColorStateListItem styleable)
      if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
          -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
      fi
    fi
    if [ -d "$d/res" ]; then RES_ARGS="$RES_ARGS -S $d/res"; fi
    [ -f "$d/classes.jar" ] || continue   # KMP umbrella AARs: manifest only
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p" ;; esac
  done
done
# Test manifest = app manifest + the <application> entries of the test AARs' manifests (e.g. the
# ComponentActivity of ui-test-manifest that createComposeRule() launches). Robolectric reads the
# activities from the manifest inside the resources APK, so aapt gets this one.
mkdir -p "$T/test-manifest"
for m in "$T"/aar/test/*/AndroidManifest.xml; do
  if [ -f "$m" ]; then
    sed -n '/\(<application>\|<application [^>]*[^/]>\)/,/<\/application>/p' "$m" | sed '1d;$d'
  fi
done > "$T/test-manifest/entries.xml"
awk -v f="$T/test-manifest/entries.xml" '/<\/application>/ { while ((getline l < f) > 0) print l } { print }' \
  src/main/AndroidManifest.xml > "$T/test-manifest/AndroidManifest.xml"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/test-manifest/AndroidManifest.xml" -I "$FW" -S src/main/res $RES_ARGS \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(cd "$T" && pwd)/test-manifest/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$PKG
PROPS
