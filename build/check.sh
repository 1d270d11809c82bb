#!/usr/bin/env bash
# Developer check, not part of the build: compiles every file of src/main/java and stubs/java
# (build/excluded.txt ignored) with the generated R classes, and prints javac's errors, only those
# under the given path prefixes when some are given (e.g. build/check.sh src/main/java/app/dish2).
# Needs one `mvn -q generate-sources` first. Output goes to $OUT (default /tmp/check-$$).
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-/tmp/check-$$}
mkdir -p "$OUT/classes"
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null \
  | grep -v '^src/main/java/com/jaltavio/emenupad/R.java$' > "$OUT/files.txt"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$OUT/classes" \
  -cp "target/classes:$(cat target/classpath.txt)" @"$OUT/files.txt" > "$OUT/errors.txt" 2>&1
if [ $# -gt 0 ]; then
  pat=$(printf '%s\\|' "$@"); pat=${pat%\\|}
  awk -v p="^($(printf '%s|' "$@" | sed 's/|$//'))" '/^[a-z].*\.java:[0-9]+: error:/{show = ($0 ~ p)} show' "$OUT/errors.txt"
  echo "$(grep -E "^($(printf '%s|' "$@" | sed 's/|$//'))[^ ]*\.java:[0-9]+: error:" "$OUT/errors.txt" | wc -l) errors under $*; $(grep -c ': error:' "$OUT/errors.txt") in all"
else
  cat "$OUT/errors.txt"
fi
