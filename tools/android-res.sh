#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aar-files, links the app's and the libraries' resources with Debian's aapt into
# target/app.ap_, writes R for the app and for each library package, and tells Robolectric where
# the merged manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=solmenia.app.translatez.trans
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/r-gen $T/generated-sources/r $T/lib-r
mkdir -p $T/aar $T/r-gen $T/generated-sources/r $T/lib-r $T/classes $T/test-classes

res_args=()
packages=()
for aar in $T/aar-files/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ "$scope" != test ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --custom-package $APP_PKG --extra-packages "$extra" \
  -J $T/r-gen -F $T/app.ap_

app_dir=$T/r-gen/${APP_PKG//.//}
mkdir -p $T/generated-sources/r/${APP_PKG//.//}
mv "$app_dir/R.java" $T/generated-sources/r/${APP_PKG//.//}/
find $T/r-gen -name R.java > $T/lib-r/sources.txt
javac --release 8 -nowarn -d $T/lib-r @$T/lib-r/sources.txt
cp -r $T/lib-r/. $T/classes/
cp -r $T/lib-r/. $T/test-classes/
rm -f $T/classes/sources.txt $T/test-classes/sources.txt

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$APP_PKG
PROPS
