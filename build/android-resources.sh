#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to
# target/aar: unpacks each AAR, puts its classes (classes.jar and libs/*.jar) into target/classes
# so that they are on the compile and test class paths, runs one Debian aapt over the app's res
# and every AAR's res to make class R for the app and each library package plus the resource apk,
# and writes the test_config.properties through which Robolectric finds manifest, apk and assets.
set -euo pipefail
base="$1"
target="$2"
unpacked="$target/aar-unpacked"
classes="$target/classes"
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt2's short form <id name="x"/> is spelled out for Android 10's aapt
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    # and a forward reference @id/x in a layout declares it, as aapt2 allows
    find "$dir" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra="$(IFS=:; echo "${packages[*]}")"
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -F "$target/resources.apk"

# The app's R moves out of com/pelsara/pixo/, where the compiler's exclude of the committed copy
# (src/main/java/com/pelsara/pixo/R.java) would match it too; javac takes its package from the file.
mkdir -p "$target/generated-sources/r/app"
mv "$target/generated-sources/r/com/pelsara/pixo/R.java" "$target/generated-sources/r/app/R.java"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$base/src/main/assets
android_custom_package=com.pelsara.pixo
EOF
