#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in ${project.basedir}, after
# maven-dependency-plugin has copied every .aar dependency (all scopes) to target/aars/.
# Makes: library classes in target/classes, R.java for the app and for every library package
# with resources in target/generated-sources/r, the resource apk target/resources.ap_ and
# target/test-classes/com/android/tools/test_config.properties, which Robolectric reads.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
B=$PWD/target
rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=()
for f in "$B"/aars/*.aar; do
  d=$B/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # Make AGP/aapt2-era library resources digestible for aapt v1 + the API 29 framework-res:
  rm -rf "$d"/res/*-v3[0-9]*                          # API 30+ configs (@android:color/system_*)
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +  # forward id refs
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$B/aars" "$B/classes/META-INF"   # a changed version must not leave a stale .aar behind
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "telratra.screen.recorder:${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=telratra.screen.recorder.screen_recorder
EOT
