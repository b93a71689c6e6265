#!/bin/sh
# Stand-in for the app's servers: makes (once) the TLS key store and the hosts file the app's JVM
# uses, then runs StubServer on port 443 in the foreground. --prepare-only stops after the files.
set -e
cd "$(dirname "$0")/../.."
OUT=target/stub-server
GSON=${GSON:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}
HOSTS="shop.example classifieds.example listings.example streaming.example streamhost.example
 classified-site.example market.example gifts.example api.example shop-api.example livestreamapis.com
 portal.example listinghost.example streamtv.example store.example media.example media-service.example
 gifts-api.example"

mkdir -p "$OUT"
if [ ! -f "$OUT/stub.p12" ]; then
    SAN=""
    for h in $HOSTS; do SAN="$SAN${SAN:+,}dns:$h"; done
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub server" \
        -ext "SAN=$SAN" -storetype PKCS12 -keystore "$OUT/stub.p12" -storepass changeit -keypass changeit
fi
# STUB_ADDR: the loopback address to serve on (127.0.0.1 unless set, so that runs side by side can each have one)
for h in $HOSTS; do echo "${STUB_ADDR:-127.0.0.1} $h"; done > "$OUT/hosts"
[ "$1" = "--prepare-only" ] && exit 0
rm -rf "$OUT/classes"
javac -nowarn -d "$OUT/classes" -cp "$GSON" stubs/server/*.java
exec java -cp "$OUT/classes:$GSON" StubServer stubs/server/data.json
