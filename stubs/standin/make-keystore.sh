#!/bin/sh
# Makes the stand-in server's keys (server.p12) and the trust store the tests use (trust.p12), password "standin":
# a self-signed certificate "standin" for the host names in ./hosts above its "# web APIs" line and one
# "standin-api" for those below it (the server picks by the name the client asks for, SNI). Run from any folder;
# rerun after adding a host.
set -e
cd "$(dirname "$0")"
rm -f server.p12 trust.p12 standin.crt
for alias in standin standin-api; do
  if [ $alias = standin ]; then part='/^# web APIs/{exit} !/^#/'; else part='f; /^# web APIs/{f=1}'; fi
  san=$(awk "$part" hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' | sed 's/,$//')
  keytool -genkeypair -alias $alias -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=$alias" \
    -ext "SAN=$san,ip:127.0.0.1" -keystore server.p12 -storetype PKCS12 -storepass standin -keypass standin
  keytool -exportcert -alias $alias -keystore server.p12 -storepass standin -file standin.crt
  keytool -importcert -noprompt -alias $alias -file standin.crt -keystore trust.p12 -storetype PKCS12 -storepass standin
  rm -f standin.crt
done
