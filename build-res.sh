#!/bin/sh
# Unpacks the support-library AARs that Maven copied into target/aar (their classes go into target/classes,
# where the compiler and the tests see them), then has aapt make R for the app and for each library package,
# and the resource table that Robolectric reads (target/resources.ap_).
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=""; pkgs=""
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then # exit code 11: the jar holds nothing but META-INF
    unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $t/classes || [ $? = 11 ]
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
for m in $t/monitor/*.aar; do unzip -q -o "$m" classes.jar -d $t/monitor; done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -F $t/resources.ap_ \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk ${pkgs:+--extra-packages $pkgs}
