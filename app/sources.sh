#!/usr/bin/env bash
# Links every source of ../src/main/java and ../stubs into target/src, less the files named in
# ../build-excluded.txt (first-commit files that do not compile yet). The committed ButterKnife
# *_ViewBinding.java files go to target/src-bindings, which only javac reads; with "bindings" this
# drops the copies that kapt generated again for them, so one copy builds. ../stubs/io/objectbox (the
# stand-in store) comes in only with "standin", on machines the real ObjectBox store does not run on.
set -e
cd "$(dirname "$0")"
if [ "$1" = bindings ]; then
  k=target/generated-sources/kapt/compile
  for f in $(cd target/src-bindings && find . -name '*_ViewBinding.java'); do rm -f "$k/$f"; done
  exit 0
fi
rm -rf target/src target/src-bindings; mkdir -p target/src target/src-bindings
excluded=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' ../build-excluded.txt | grep -v '^$' || true)
for root in ../src/main/java ../stubs; do
  (cd $root && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's|^\./||' | while read -r f; do
    if [ "$root/${f%%/objectbox/*}" = ../stubs/io ] && [ "$1" != standin ]; then continue; fi
    if ! grep -qxF "$f" <<< "$excluded"; then
      d=target/src; case "$f" in *_ViewBinding.java) d=target/src-bindings;; esac
      mkdir -p "$d/$(dirname "$f")"; ln -s "$PWD/$root/$f" "$d/$f"
    fi
  done
done
