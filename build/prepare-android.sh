#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, before the Kotlin and Java compiles:
#  1. mirrors src/main/java into target/src-main, less the files build/excluded.txt lists;
#  2. takes each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes
#     for the AARs that only the tests bring, and keeps each main AAR's res/ for aapt;
#  3. makes R for the app and for every AAR package, and the resources apk, with Debian's aapt;
#  4. writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

# 1. Sources that compile.
rm -rf "$t/src-main"
mkdir -p "$t/src-main"
excluded=$(grep -v '^\s*#' "$base/build/excluded.txt" | sed '/^\s*$/d' | sed 's/\s.*$//' || true)
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
    | grep -vxF -f <(printf '%s\n' "$excluded" | sed '/^$/d'; echo '/dev/null/none') \
    | (cd "$base/src/main/java" && xargs cp -p --parents -t "$t/src-main")

# 2. AARs.
unpack() { # aar, classes dir, keep res?
    local aar=$1 classes=$2 name dir
    name=$(basename "$aar" .aar)
    dir="$t/aars/unpacked/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    mkdir -p "$classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # unzip exits 11 for a jar that holds only META-INF (support-v4 is such an umbrella)
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; } >/dev/null 2>&1
    done
    return 0
}
res_args=()
packages=()
for aar in "$t"/aars/main/*.aar; do
    unpack "$aar" "$t/classes"
    dir="$t/aars/unpacked/$(basename "$aar" .aar)"
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
for aar in "$t"/aars/all/*.aar; do
    [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

# 3. R and the resources apk.
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" \
    --extra-packages "$extra"

# 4. Robolectric's view of the app.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=valtalio.mobile
EOF
