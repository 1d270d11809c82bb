#!/usr/bin/env bash
# Developer tool, not part of the build: finds the largest set of files of src/main/java and
# stubs/java that compiles on its own (drops every file with an error, and then those that fail
# without it, until none fails), and rewrites the part of build/excluded.txt below its marker line
# with the rest (paths under their source root). The part above the marker is kept as written.
# Needs one `mvn -q generate-sources` first.
set -uo pipefail
cd "$(dirname "$0")/.."
MARK='# --- not compiling yet (made by build/closure.sh) ---'
W=$(mktemp -d)
sed "\\|^$MARK\$|,\$d" build/excluded.txt > "$W/fixed.txt"
grep -v '^\s*\(#\|$\)' "$W/fixed.txt" > "$W/fixed-paths.txt" || true
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null \
  | grep -vxF -f <(sed 's#^#src/main/java/#' "$W/fixed-paths.txt"; sed 's#^#stubs/java/#' "$W/fixed-paths.txt") > "$W/in.txt"
CP="target/classes:$(cat target/classpath.txt)"
while :; do
  rm -rf "$W/out"; mkdir -p "$W/out"
  javac -nowarn -implicit:none -sourcepath "$W/none" -Xmaxerrs 100000 -encoding UTF-8 -d "$W/out" -cp "$CP" @"$W/in.txt" > "$W/err.txt" 2>&1
  grep -oE '^[^ :]+\.java(:[0-9]+)?: error' "$W/err.txt" | cut -d: -f1 | sort -u > "$W/bad.txt"
  [ -s "$W/bad.txt" ] || break
  echo "$(wc -l < "$W/bad.txt") failing, $(wc -l < "$W/in.txt") left" >&2
  grep -vxF -f "$W/bad.txt" "$W/in.txt" > "$W/next.txt"; mv "$W/next.txt" "$W/in.txt"
done
{ cat "$W/fixed.txt"; echo "$MARK"
  find src/main/java stubs/java -name '*.java' 2>/dev/null | sort | grep -vxF -f "$W/in.txt" \
    | sed 's#^src/main/java/##; s#^stubs/java/##' | grep -vxF -f "$W/fixed-paths.txt"; } > build/excluded.txt
echo "$(grep -c '^src/main/java' "$W/in.txt") of src/main/java compile" >&2
rm -rf "$W"
