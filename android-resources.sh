#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in target/aars
# (their classes into target/classes, test AARs' into target/test-classes) and compiles the app's resources
# with the libraries' by Debian's aapt: R for com.minenor.mobi and each library package, and the resource apk
# that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aars/unpacked"
res=()
packages=()
for aar in "$out"/aars/compile/*.aar "$out"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aars/unpacked/$name"
    classes="$out/classes"
    if [[ "$aar" == */test/* ]]; then
        [ -f "$out/aars/compile/$name.aar" ] && continue
        classes="$out/test-classes"
    fi
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [[ "$aar" == */test/* ]] && continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$extra" -F "$out/resources.ap_"
