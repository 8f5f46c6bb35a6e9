#!/usr/bin/env bash
# usage: fixpoint.sh [REPO]   (default: current git top)
# Relinks resources (src/build/prepare.sh), then compiles src/main/java with javac, dropping every
# file with an error until the rest compiles. Writes into $REPO/target/fp/:
#   included.txt, excluded.txt (paths relative to src/main/java), log1.txt (errors of the first
#   full compile: every file's own errors, as should-stop.ifError=FLOW makes javac attribute every
#   class despite errors), log.txt (last round).
set -u
REPO=$(cd "${1:-$(git rev-parse --show-toplevel)}" && pwd)
cd "$REPO"
FP=$REPO/target/fp
if [ ! -d target/aars/main ]; then mvn -q -B initialize >/dev/null 2>&1 || { echo "mvn initialize failed"; exit 1; }; fi
[ -f "$REPO/target/cp.txt" ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile="$REPO/target/cp.txt" >/dev/null 2>&1
bash src/build/prepare.sh > /tmp/prepare.$$.log 2>&1 || { cat /tmp/prepare.$$.log; echo "prepare.sh (aapt) failed"; exit 1; }
CP=$(tr ':' '\n' < "$REPO/target/cp.txt" | grep -E 'android-all|support-annotations|lifecycle/common|core/common|collections-28|lombok|androidx/annotation' | paste -sd:):$(ls "$REPO"/target/aar/*/classes.jar | grep -v androidx.test | paste -sd:)
mkdir -p "$FP"; rm -f "$FP"/log*.txt; rm -rf "$FP/out"; mkdir -p "$FP/out"
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) > "$FP/all.txt"
cp "$FP/all.txt" "$FP/included.txt"
RS="$(find "$REPO/target/generated-sources/r" -name R.java) $( [ -d "$REPO/stubs" ] && find "$REPO/stubs" -name '*.java' -not -path "$REPO/stubs/server/*")"
for i in $(seq 1 40); do
  (cd src/main/java && javac -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -proc:full -processorpath "$(tr ':' '\n' < "$REPO/target/cp.txt" | grep lombok)" -implicit:none -d "$FP/out" -cp "$CP" $(cat "$FP/included.txt") $RS) > "$FP/log.txt" 2>&1
  cp "$FP/log.txt" "$FP/log$i.txt"
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$FP/log.txt" | cut -d: -f1 | sed 's|^\./||' | sort -u > "$FP/bad.txt"
  if grep -q '^\.\./\.\./\.\./target' "$FP/bad.txt" || grep -qE '^error:' "$FP/log.txt"; then echo "error outside the sources:"; grep -E '^error:|target/' "$FP/log.txt" | head; fi
  n=$(wc -l < "$FP/bad.txt")
  echo "round $i: $(wc -l < "$FP/included.txt") included, $n with errors"
  [ "$n" = 0 ] && break
  comm -23 "$FP/included.txt" "$FP/bad.txt" > "$FP/inc2.txt"; mv "$FP/inc2.txt" "$FP/included.txt"
done
comm -23 "$FP/all.txt" "$FP/included.txt" > "$FP/excluded.txt"
echo "compiles: $(wc -l < "$FP/included.txt") files; left out: $(wc -l < "$FP/excluded.txt")"
