#!/usr/bin/env bash
# Each AAR: unpacked under target/aar/<name>; its classes.jar merged into target/classes (this module's jar).
set -e
cd "$(dirname "$0")/target"
mkdir -p classes
for f in aars/*.aar; do
  n=$(basename "$f" .aar); mkdir -p aar/$n; unzip -q -o "$f" -d aar/$n
  if [ -f aar/$n/classes.jar ]; then unzip -q -o aar/$n/classes.jar -d classes -x 'META-INF/MANIFEST.MF' || true; fi
done
