#!/bin/sh
# Makes the stand-in server's key (server.p12) and the trust store the tests use (trust.p12), password "standin":
# one self-signed certificate for every host name in ./hosts. Run from any folder; rerun after adding a host.
set -e
cd "$(dirname "$0")"
rm -f server.p12 trust.p12 standin.crt
san=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' | sed 's/,$//')
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stand-in" \
  -ext "SAN=$san,ip:127.0.0.1" -keystore server.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore server.p12 -storepass standin -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt -keystore trust.p12 -storetype PKCS12 -storepass standin
rm -f standin.crt
