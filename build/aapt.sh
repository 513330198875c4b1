#!/bin/sh
# Android resources and AARs for javac + Robolectric, with Debian's aapt v1 (no SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources, from the project folder.
#   in:  target/aar/*.aar          the app's libraries (dependency:copy)
#        target/classpath.txt      the resolved dependencies (dependency:build-classpath):
#                                  AARs among the test dependencies (Robolectric's)
#   out: target/classes            <- classes.jar (+ libs/*.jar) of every app AAR
#        target/test-classes       <- classes of the test AARs (androidx.test:monitor ...)
#        target/generated-sources/r   R.java for the app and for every library package
#        target/app.ap_            resources.arsc + compiled XML, read by Robolectric
#        target/test-classes/com/android/tools/test_config.properties   tells Robolectric where
set -eu
T=target
FW=/usr/share/android-framework-res/framework-res.apk      # Debian: android-framework-res (API 29)
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. unpack the app's AARs: classes onto the class path, res/ into aapt, package -> its own R
S="" P=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
for j in $T/aar-x/*/classes.jar; do unzip -Z1 "$j"; done | grep '\.class$' | sort | uniq -d |
  sed 's/^/warning: in two AARs: /' | head -n3 >&2                    # version split in a family?
APP_MIN=$(sed -n 's/.*minSdkVersion="\([0-9]*\)".*/\1/p' src/main/AndroidManifest.xml)
LIB_MIN=$(cat $T/aar-x/*/AndroidManifest.xml | sed -n 's/.*minSdkVersion="\([0-9]*\)".*/\1/p' | sort -n | tail -n1)
[ "${APP_MIN:-1}" -ge "${LIB_MIN:-1}" ] || { echo "minSdkVersion ${APP_MIN:-1} < $LIB_MIN, which a library needs" >&2; exit 1; }
for aar in $(tr ':' '\n' < $T/classpath.txt | grep '\.aar$'); do      # test-scope AARs
  unzip -q -o "$aar" classes.jar -d $T/aar-x/test
  unzip -q -o $T/aar-x/test/classes.jar -d $T/test-classes
done

# 2. compile all resources: app first (the first -S wins), then the libraries as overlays;
#    -v30+ folders are skipped (API 29 framework)
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
[ -d src/main/assets ] && A="-A src/main/assets" || A=""
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M src/main/AndroidManifest.xml -S src/main/res $S $A -I $FW \
  -J $T/generated-sources/r -F $T/app.ap_ > $T/aapt.log 2>&1 || { grep -v '^ResourceType W' $T/aapt.log; exit 1; }

# 3. every library package, and res, resources and app.resources2 (the app's own R under the names
#    its files import), gets an R whose classes extend the app's (same ids; tiny and quick,
#    where aapt --extra-packages would write a full copy per package)
R=$T/generated-sources/r/$(echo $APP | tr . /)/R.java
sed -i 's/public static final class/public static class/' $R
KINDS=$(sed -n 's/^ *public static class \([a-z]*\) {$/\1/p' $R)
for p in $(echo "${P#:}:res:resources:app.resources2" | tr ':' '\n' | sort -u); do
  [ "$p" = "$APP" ] && continue
  mkdir -p $T/generated-sources/r/$(echo $p | tr . /)
  { echo "package $p;"; echo "public final class R {"
    for k in $KINDS; do echo "  public static final class $k extends $APP.R.$k {}"; done
    echo "}"; } > $T/generated-sources/r/$(echo $p | tr . /)/R.java
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$APP
EOF
