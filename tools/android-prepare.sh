#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt
# (see shared notes "build-facts": aapt v1 needs a few rewrites of the libraries' resources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/res-lib $T/generated-sources/r
if [ ! -f $T/aars/.unpacked ]; then
  rm -rf $T/res-lib/* $T/aar-pkgs; : > $T/aar-pkgs
  for aar in $T/aars/main/*.aar; do
    name=$(basename "$aar" .aar); tmp=$T/aar-tmp/$name; rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -q -o "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -x "META-INF/*" -d $T/classes || [ $? -eq 11 ]; }
      # Kotlin finds a library's top-level functions (remember, mutableStateOf, ...) through its module file
      [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d $T/classes || [ $? -eq 11 ]; }
    done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then cp -r "$tmp/res" "$T/res-lib/$name"; fi
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> $T/aar-pkgs
  done
  for aar in $T/aars/test/*.aar; do
    tmp=$T/aar-tmp/test-$(basename "$aar" .aar); mkdir -p "$tmp"; unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -x 'META-INF/*' -d $T/test-classes
  done
  rm -rf $T/aar-tmp
  python3 tools/aapt-rewrite.py $T/res-lib
  touch $T/aars/.unpacked
fi
# assets: the checked-in ones plus the airport database made from its SQL text
rm -rf $T/assets && cp -r src/main/assets $T/assets
python3 - src/main/assets-sql/flugwetter_metadata.sql $T/assets/flugwetter_metadata.sqlite <<'PY'
import sqlite3, sys
con = sqlite3.connect(sys.argv[2])
con.executescript(open(sys.argv[1], encoding="utf-8").read())
con.commit()
con.close()
PY
args=()
for d in $T/res-lib/*; do args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A $T/assets -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
R=$T/generated-sources/r/de/cyvarel/flugwetter/R.java
sed -i 's/public static final class/public static class/' $R
# android:lStar is dropped by the rewrite; the core library still reads its index under this name
sed -i 's/^\( *\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' $R
# each library's R: nested classes that extend the app's
classes=$(sed -n 's/^ *public static class \([a-z]*\) {/\1/p' $R)
sort -u $T/aar-pkgs | grep -v '^de\.cyvarel\.flugwetter$' | while read -r pkg; do
  [ -z "$pkg" ] && continue
  dir=$T/generated-sources/r/${pkg//.//}; mkdir -p "$dir"
  { echo "package $pkg;"; echo "public final class R {"
    for c in $classes; do echo "  public static class $c extends de.cyvarel.flugwetter.R.$c {}"; done
    echo "}"; } > "$dir/R.java"
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=de.cyvarel.flugwetter
PROPS
