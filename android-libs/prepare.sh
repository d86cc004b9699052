#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied into target/aar: their classes go to
# target/classes, their res stay in target/aars/<name>. Then aapt links the library's resources
# with the support library's into target/resources.ap_ and writes R into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
target=target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx resources clash with the support library's, so only the classes are taken.
    if [ -d "$dir/res" ] && [ -n "$package" ] && [[ "$package" != androidx.* ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
