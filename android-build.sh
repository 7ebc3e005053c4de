#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources), run as: android-build.sh target/android
# Unpacks the AARs that Maven copied into <dir>/aar, puts their classes in target/classes, and links the
# app's and the libraries' resources with aapt: R.java for every package into <dir>/r, and the resource
# package <dir>/app.ap_ that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
out=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")" && pwd)
target=$(dirname "$out")
app_package=com.taldarel.ptd
# packages whose R.java the first commit holds, and the package the binding classes import R from
own_r="androidx.lifecycle.runtime androidx.lifecycle.ktx androidx.lifecycle.viewmodel.ktx androidx.lifecycle.viewmodel.savedstate androidx.savedstate.ktx"
extra=com.bhappdevelopment.kendallclaggett:com.thejuki.kformmaster:com.stfalcon.chatkit

rm -rf "$out/lib" "$out/r" "$out/assets"
mkdir -p "$out/lib" "$out/r" "$out/assets" "$target/classes" "$target/test-classes/com/android/tools"
res=()
for aar in "$out"/aar/*.aar; do
    lib=$out/lib/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$lib"
    for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
        # Kotlin finds a library's top-level functions (lifecycleScope, ...) through its META-INF/*.kotlin_module
        [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
    done
    [ -d "$lib/assets" ] && cp -r "$lib/assets/." "$out/assets/"
    if [ -d "$lib/res" ]; then
        # aapt 1 reads no <id name="x"/> shorthand
        find "$lib/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$lib/res")
    fi
    if [ -s "$lib/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
        case " $own_r " in *" $package "*) ;; *) extra="$extra:$package" ;; esac
    fi
done
for dir in "$top"/stubs/*/res; do
    [ -d "$dir" ] && res+=(-S "$dir")
done

aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" -A "$out/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/r" --extra-packages "$extra" -F "$out/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/app.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$app_package
EOF
