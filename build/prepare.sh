#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that maven-dependency-plugin copied
# (and React Native's, from its npm package) onto the class path, links the resources with aapt
# into R classes and a resource apk, and writes the Robolectric config that points at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
RN_AAR=$T/react-native-0.59.10.aar
mkdir -p $T/classes $T/test-classes $T/aar $T/r $T/test-config/com/android/tools

if [ ! -f $RN_AAR ]; then
    (cd $T && npm pack --silent react-native@0.59.10 >/dev/null)
    tar -xzf $T/react-native-0.59.10.tgz -C $T package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar
    mv $T/package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar $RN_AAR
    rm -rf $T/package $T/react-native-0.59.10.tgz
fi

res_args=()
for dir in src/main/assets src/test/assets; do
    if [ -d $dir ]; then res_args+=(-A $dir); fi
done
packages=()
unpack() { # aar, folder for its classes
    local dir=$T/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qqo "$1" -d "$dir" -x "jni/*" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $RN_AAR $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do unpack "$aar" $T/test-classes; done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -J $T/r --custom-package com.wellatra.loanHelper \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $T/resources.ap_

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.wellatra.loanHelper
PROPS
