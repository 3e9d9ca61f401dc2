#!/usr/bin/env bash
# Development aid: compiles every main source (src/main/java, stubs/java, R) with javac and
# prints the errors of the files whose path matches the given pattern.
# Usage: build/check.sh BUILD_DIR [PATH_REGEX]   (BUILD_DIR as given to mvn -DbuildDir=...)
set -uo pipefail
cd "$(dirname "$0")/.."
B=$1; pat=${2:-.}
[ -d "$B/aars" ] || mvn -q -B -DbuildDir="$B" initialize >/dev/null
[ -f "$B/cp.txt" ] || mvn -q -B -DbuildDir="$B" dependency:build-classpath -Dmdep.outputFile="$B/cp.txt" -Dmdep.includeScope=compile >/dev/null
bash build/resources.sh "$PWD" "$B" >/dev/null || { echo "aapt failed"; bash build/resources.sh "$PWD" "$B" 2>&1 | tail -20; exit 1; }
out=$B/check-classes; rm -rf "$out"; mkdir -p "$out"
find src/main/java stubs/java "$B/generated-sources/r" -name '*.java' 2>/dev/null > "$B/srcs.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -d "$out" -cp "$B/classes:$(cat "$B/cp.txt")" @"$B/srcs.txt" > "$B/javac.txt" 2>&1
echo "total errors: $(grep -c ': error:' "$B/javac.txt")"
awk -v pat="$pat" '/: error:/{p = ($0 ~ pat)} p' "$B/javac.txt"
