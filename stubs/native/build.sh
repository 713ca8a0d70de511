#!/bin/sh
# Builds the stand-in of the native library "AndroidCrypto": OUTDIR/libAndroidCrypto.so.
# Needs gcc, a JDK (its include/jni.h) and OpenSSL's libcrypto/libssl headers (Debian: libssl-dev).
# usage: stubs/native/build.sh OUTDIR
set -e
OUT=${1:?usage: build.sh OUTDIR}
DIR=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -std=gnu11 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$OUT/libAndroidCrypto.so" "$DIR"/*.c -lssl -lcrypto -lpthread -lm
