#!/usr/bin/env bash
# Developer tool, not part of the build: finds the largest set of files of src/main/java and
# stubs/java that compiles on its own (drops every file with an error, and then those that fail
# without it, until none fails), and writes the rest (paths under their source root) to build/excluded.txt.
# Needs one `mvn -q generate-sources` first.
set -uo pipefail
cd "$(dirname "$0")/.."
W=$(mktemp -d)
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null \
  | grep -v '^src/main/java/com/jaltavio/emenupad/R.java$' | grep -v '^src/main/java/com/jaltavio/emenulib/R\$' > "$W/in.txt"
CP="target/classes:$(cat target/classpath.txt)"
while :; do
  rm -rf "$W/out"; mkdir -p "$W/out"
  javac -nowarn -implicit:none -sourcepath "$W/none" -Xmaxerrs 100000 -encoding UTF-8 -d "$W/out" -cp "$CP" @"$W/in.txt" > "$W/err.txt" 2>&1
  grep -oE '^[^ :]+\.java(:[0-9]+)?: error' "$W/err.txt" | cut -d: -f1 | sort -u > "$W/bad.txt"
  [ -s "$W/bad.txt" ] || break
  echo "$(wc -l < "$W/bad.txt") failing, $(wc -l < "$W/in.txt") left" >&2
  grep -vxF -f "$W/bad.txt" "$W/in.txt" > "$W/next.txt"; mv "$W/next.txt" "$W/in.txt"
done
{ echo "# Files of src/main/java and stubs/java that the build leaves out (README says why); made by build/closure.sh"
  find src/main/java stubs/java -name '*.java' 2>/dev/null | sort | grep -vxF -f "$W/in.txt" \
    | sed 's#^src/main/java/##; s#^stubs/java/##'; } > build/excluded.txt
echo "$(grep -c '^src/main/java' "$W/in.txt") of src/main/java compile; $(($(wc -l < build/excluded.txt) - 1)) left out" >&2
rm -rf "$W"
