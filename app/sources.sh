#!/usr/bin/env bash
# Links every source of ../src/main/java and ../stubs into target/src, less the files named in
# ../build-excluded.txt (first-commit files that do not compile yet). With "bindings": drops the
# ButterKnife bindings that kapt generated again for a committed *_ViewBinding.java, so one copy builds.
set -e
cd "$(dirname "$0")"
if [ "$1" = bindings ]; then
  k=target/generated-sources/kapt/compile
  for f in $(cd target/src && find . -name '*_ViewBinding.java'); do rm -f "$k/$f"; done
  exit 0
fi
rm -rf target/src; mkdir -p target/src
excluded=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' ../build-excluded.txt | grep -v '^$' || true)
for root in ../src/main/java ../stubs; do
  (cd $root && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's|^\./||' | while read -r f; do
    if ! grep -qxF "$f" <<< "$excluded"; then
      mkdir -p "target/src/$(dirname "$f")"; ln -s "$PWD/$root/$f" "target/src/$f"
    fi
  done
done
