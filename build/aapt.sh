#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources. Unpacks each AAR that maven-dependency-plugin copied to
# target/aars, puts its classes.jar content into target/classes (so javac and surefire see it), and has
# Debian's aapt make R for the app and for every AAR package, plus target/resources.ap_ and the
# test_config.properties that Robolectric reads.
# Needs Debian's packages aapt and android-framework-res (.ci/run installs them).
set -e
t=target; rm -rf $t/aar $t/generated-sources/r; mkdir -p $t/aar $t/generated-sources/r $t/classes
S=() ; P=() ; A=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n; mkdir -p $d; (cd $d && unzip -qo "../../aars/$n.aar")
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo "../aar/$n/classes.jar")
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
[ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${P[*]}") -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
{ echo "android_resource_apk=$PWD/$t/resources.ap_"; echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"; true; } > $t/classes/com/android/tools/test_config.properties
