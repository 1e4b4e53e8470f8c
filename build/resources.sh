#!/bin/sh
# Links the app's resources with Debian's aapt (called by the build, see pom.xml):
# makes com.wnep.localtv.R and the R classes of the libraries whose code reads its own
# resources, and the resource table (resources.ap_) that Robolectric loads.
# Usage: resources.sh BASEDIR AARS_DIR SRC_OUT APK_OUT FRAMEWORK_RES
set -e
base=$1; aars=$2; out=$3; apk=$4; framework=$5
# library folder (as the build unpacks it) and its R package
libs="androidx.activity.activity:androidx.activity io.coil-kt.coil-base:coil.base
androidx.core.core:androidx.core
androidx.customview.customview-poolingcontainer:androidx.customview.poolingcontainer
androidx.compose.foundation.foundation-android:androidx.compose.foundation
androidx.lifecycle.lifecycle-runtime-android:androidx.lifecycle.runtime
androidx.lifecycle.lifecycle-viewmodel-android:androidx.lifecycle.viewmodel
com.airbnb.android.lottie:com.airbnb.lottie
androidx.compose.material3.material3-android:androidx.compose.material3
androidx.navigation.navigation-common:androidx.navigation.common
androidx.navigation.navigation-runtime:androidx.navigation androidx.savedstate.savedstate:androidx.savedstate
androidx.startup.startup-runtime:androidx.startup androidx.compose.ui.ui-android:androidx.compose.ui
androidx.compose.ui.ui-graphics-android:androidx.compose.ui.graphics
androidx.media3.media3-ui:androidx.media3.ui androidx.recyclerview.recyclerview:androidx.recyclerview"
args=""; pkgs=""
for entry in $libs; do
  dir=${entry%%:*}; pkg=${entry#*:}
  res=$aars/res/$dir
  if [ ! -d "$res" ]; then
    mkdir -p "$res" && cp -r "$aars/main/$dir/res/." "$res/"
    # aapt (v1) reads <item type="id"> where aapt2 writes <id>, and knows the attributes of
    # framework-res (API 29) only.
    find "$res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/android:lStar/d' {} +
  fi
  args="$args -S $res"; pkgs="$pkgs:$pkg"
done
mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" -A "$base/src/main/assets" $args --extra-packages "${pkgs#:}" \
  -J "$out" -F "$apk"
