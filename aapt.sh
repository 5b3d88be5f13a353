#!/bin/bash
# Run by Maven before compiling: unpacks the AARs copied to target/aar, puts their classes into
# target/classes and links the app's resources with theirs through Debian's aapt, giving R for the
# app and every library package, the resource apk and Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
t=$PWD/target

mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    if [ -d "$d/res" ]; then
        # aapt v1 reads neither <id name>, format= on android: attrs, nor forward @id references.
        find "$d/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") +format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" +(name="android:)#<attr \1#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/app.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/app.ap_" com.evnelor.editoer.video \
    > "$t/test-classes/com/android/tools/test_config.properties"
