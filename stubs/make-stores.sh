#!/bin/sh
# Stand-in: makes the key store of the stand-in server (standin.StandinServer) and a trust store
# holding its certificate, so the app's HTTPS calls to the hosts in stubs/hosts reach 127.0.0.1.
# Usage: sh stubs/make-stores.sh <keystore> <truststore>   (password changeit)
set -e
KS="$1"
TS="$2"
mkdir -p "$(dirname "$KS")" "$(dirname "$TS")"
rm -f "$KS" "$TS" "$KS.crt"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=standin" -storetype PKCS12 -keystore "$KS" -storepass changeit -keypass changeit \
    -ext "SAN=dns:gateway.relay-host.example,dns:test-proxy.sdk-host.example,dns:login.game-host.example,dns:cdn.game-host.example,dns:localhost"
keytool -exportcert -rfc -alias standin -keystore "$KS" -storepass changeit -file "$KS.crt"
keytool -importcert -noprompt -alias standin -file "$KS.crt" -storetype PKCS12 -keystore "$TS" -storepass changeit
rm -f "$KS.crt"
