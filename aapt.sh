#!/bin/sh
# Run by the build (generate-sources): unpacks the aars that maven-dependency-plugin copied to
# target/aar, puts the support library's classes on the classpath (Robolectric's own aars' on
# the test classpath only), and has Debian's aapt make R and the resources apk that Robolectric loads.
set -e
cd target
rm -rf aar-x
mkdir -p aar-x r classes test-classes
res=""
for a in aar/*.aar; do
    x=aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$x"
    case "$x" in aar-x/com.android.support.*) c=classes ;; *) c=test-classes ;; esac
    unzip -qo "$x/classes.jar" -d "$c" -x 'META-INF/*'
    if [ -d "$x/res" ]; then res="$res -S $x/res"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview -J r -F app.ap_
