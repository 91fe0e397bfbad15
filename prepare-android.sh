#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied on the class
# paths, makes R and the resource package with aapt, and prepares what points the app at the
# stand-in server in stubs/ (a hosts file and a self-signed key store for the code's https hosts).
set -euo pipefail
cd "$(dirname "$0")"
pass=$1
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/stub

unpack() { # aar, folder for its classes
  local d=$t/aar/x/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

packages=() res=()
for aar in $t/aar/main/*.aar; do
  unpack "$aar" $t/classes
  d=$t/aar/x/$(basename "$aar" .aar)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
for aar in $t/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" $t/test-classes
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF  # the libraries' jar manifests, not the app's

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syvinia.tpn
EOF

# The host names come from the code's https addresses; each is mapped to this machine.
hosts=$(grep -rhoE 'https://[A-Za-z0-9.-]+' src/main/java | sed 's#https://##' | sort -u)
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > $t/stub/hosts
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
rm -f $t/stub/stub.p12
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
  -ext "SAN=${san%,}" -storetype PKCS12 -keystore $t/stub/stub.p12 \
  -storepass "$pass" -keypass "$pass" 2>/dev/null
