#!/bin/sh
# Unpacks the AAR and apklib dependencies that Maven copied to target/libs, puts their classes on
# the class path (target/classes) and has Debian's aapt make R and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
L=$T/libs
mkdir -p $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for f in $L/*.aar $L/*.apklib; do
  n=$(basename "$f"); n=${n%.*}; n=${n%-[0-9]*}
  case "$f" in *.apklib) n=pulltorefresh ;; esac
  d=$L/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")"); fi
  if [ -f "$d/classes.jar" ]; then (cd $T/classes && jar xf "../../$d/classes.jar"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  --extra-packages "$PKGS" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
# The back-end stand-in's HTTPS key (image attachments are fetched over HTTPS); the tests trust it
# through -Djavax.net.ssl.trustStore (pom).
[ -f $T/stub-tls.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore $T/stub-tls.p12 -storepass changeit -keypass changeit
