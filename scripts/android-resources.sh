#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: takes classes.jar out of each AAR in
# target/aars (put there by maven-dependency-plugin) into target/classes, makes the AARs'
# res/ readable by Debian's aapt (aapt 1, API 29), and compiles the app's src/main/res
# with them into target/resources.apk and R.java files (target/generated-sources/r).
# Robolectric finds the apk through com/android/tools/test_config.properties.
set -euo pipefail
target=$(readlink -f "$1")
base=$(readlink -f "$2")
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.galrilix.field.area.measure.calculator
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"

packages=()
res_args=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/aar/$name"
    if [ ! -f "$out/.done" ]; then
        rm -rf "$out" && mkdir -p "$out"
        unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$out/raw" 2>/dev/null || true
        if [ -f "$out/raw/classes.jar" ]; then
            unzip -q -o "$out/raw/classes.jar" -x 'META-INF/*' -d "$target/classes"
        fi
        if [ -d "$out/raw/res" ]; then
            python3 "$base/scripts/aar-res-for-aapt.py" "$out/raw/res" "$out/res"
        fi
        touch "$out/.done"
    fi
    if [ -d "$out/res" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/raw/AndroidManifest.xml" | head -n 1)")
    fi
done

# android:lStar (API 31) is unknown to the API 29 framework: a one-attr resource apk of package android declares it.
lstar="$target/lstar"
if [ ! -f "$lstar/lstar.apk" ]; then
    mkdir -p "$lstar/res/values"
    cat > "$lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
    cat > "$lstar/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
    aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar/lstar.apk"
fi

app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v "^$app_package\$" | paste -sd: -)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" \
    -I "$framework" -I "$lstar/lstar.apk" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
