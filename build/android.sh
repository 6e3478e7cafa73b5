#!/usr/bin/env bash
# Called by Maven (pom.xml). Maven puts no AAR on a class path, so this unpacks the AARs that
# dependency:copy-dependencies copied to target/aars, puts their classes on the class path and,
# for "main", makes R and target/resources.ap_ with Debian's aapt; "test" also tells Robolectric
# where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t="$PWD/target"

unpack() { # unpack AAR-FOLDER CLASSES-FOLDER [SKIP-FOLDER]
    for a in "$1"/*.aar; do
        [ -f "$a" ] || continue
        name=$(basename "$a" .aar)
        if [ -n "${3:-}" ] && [ -f "$3/$name.aar" ]; then continue; fi
        d="$t/aar/$name"
        mkdir -p "$d" "$2"
        unzip -qo "$a" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}

if [ "$1" = main ]; then
    unpack "$t/aars/main" "$t/classes"
    res=()
    for a in "$t"/aars/main/*.aar; do
        d="$t/aar/$(basename "$a" .aar)/res"
        if [ -d "$d" ]; then res+=(-S "$d"); fi
    done
    mkdir -p "$t/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
        -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_" \
        --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout:android.support.v7.recyclerview:uk.co.chrisjenx.calligraphy
else
    unpack "$t/aars/test" "$t/test-classes" "$t/aars/main"
    mkdir -p "$t/test-classes/com/android/tools"
    cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.soldevia.drumdyeing
PROPS
fi
