#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (maven-antrun-plugin <exec>), after
# dependency:build-classpath wrote the resolved AAR files, in Maven's resolution
# order, to target/aar-list.txt (compile+runtime scope) and target/aar-list-test.txt
# (all scopes).
#
#  1. unpacks every AAR to target/aars/<group>.<artifact>-<version>/;
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs:
#     target/test-classes), so they are on the Kotlin/Java compile classpath and on the
#     test classpath (R classes are skipped: we generate them).
#  3. runs aapt once over the app's res/ (src/main/res, then stubs/res: the resources of the
#     stand-ins) plus every AAR's res/, producing
#       target/aapt/resources.ap_          the resource APK Robolectric loads
#       target/aapt/R.txt                  every symbol with its id
#       target/generated-sources/aapt/     R.java (final ids) for the app package and,
#                                          via --extra-packages, for this module's other
#                                          source packages that use their own R class;
#  4. writes R.java for every library package from the symbols its AAR's R.txt lists,
#     with the ids of step 3 (tools/r-from-symbols.awk). Passing all ~45 library packages
#     to --extra-packages instead works too, but makes aapt take ~18 s instead of ~2 s and
#     gives javac 45 copies of the full ~5,800-field R class.
#
# usage: android-res.sh <basedir> <build-dir> <extra-source-packages (colon-separated)> <local-repo>
set -euo pipefail

BASEDIR=$1
TARGET=$2
OWN_EXTRA=${3:-}
LOCAL_REPO=${4%/}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
STUB_RES=$BASEDIR/stubs/res
APP_ASSETS=$BASEDIR/src/main/assets
AARS=$TARGET/aars
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/aapt
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

TEST_CLASSES=$TARGET/test-classes
mkdir -p "$AARS" "$CLASSES/META-INF/aar-extracted" "$TEST_CLASSES/META-INF/aar-extracted" "$GEN" "$OUT"

# aapt (v1) rejects two AAPT2-era constructs that AndroidX AARs ship in res/values*/:
#   <id name="x"/>                                  -> <item type="id" name="x"/>
#   <attr name="android:foo" format="..."/> inside a declare-styleable (aapt1 takes it
#   as a re-definition of the framework attr: "has already been defined") -> drop format
#   "@id/x" used in a layout before its "@+id/x" (aapt1 has no forward references)
#                                                   -> "@+id/x" in non-values XML
sanitize_res() {
  local f
  { grep -rl '"@id/' "$1" --include='*.xml' || true; } |
  while read -r f; do
    case "$f" in */values*/*) continue ;; esac
    sed -i -e 's#"@id/#"@+id/#g' "$f"
  done
  { grep -rlE '<id name=|<attr (format="[^"]*" )?name="android:[^"]+"( format="[^"]*")?' "$1" --include='*.xml' || true; } |
  while read -r f; do
    case "$f" in */values*/*) ;; *) continue ;; esac
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
  return 0
}

read_list() { tr -d '\n' < "$1" | tr ':' '\n' | awk 'NF'; }
main_list=$(read_list "$TARGET/aar-list.txt")

res_dirs=()
lib_dirs=()
asset_dirs=()
packages=()
# pass 1: unpack (skipped when already done)
entries=()      # "<aar>|<dir>|<dest classes dir>|<stamp>|<fresh 0/1>"
while read -r aar; do
  name=$(basename "$aar" .aar)
  if grep -qxF "$aar" <<< "$main_list"; then dest=$CLASSES; else dest=$TEST_CLASSES; fi
  rel=${aar#"$LOCAL_REPO"/}                       # g/r/o/u/p/artifact/version/file.aar
  group=$(dirname "$(dirname "$(dirname "$rel")")"); group=${group//\//.}
  # group's last segment keeps equal artifactId-version apart (daimajia's two "library-2.4")
  group_dir=${group##*.}
  dir=$AARS/$group_dir.$name
  stamp=$dest/META-INF/aar-extracted/$group_dir.$name
  fresh=0
  if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
    fresh=1
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  entries+=("$aar|$dir|$dest|$stamp|$fresh")
done < <(read_list "$TARGET/aar-list-test.txt")

# pass 2: sanitize res, classes -> target/classes, collect res dirs / packages
for entry in "${entries[@]}"; do
  IFS='|' read -r aar dir dest stamp fresh <<< "$entry"
  if [ "$fresh" = 1 ]; then
    [ -d "$dir/res" ] && sanitize_res "$dir/res"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' \
        'META-INF/versions/*' '*/R.class' '*/R$*.class' || [ $? -eq 11 ]  # 11: nothing matched
    done
    touch "$stamp"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=("$dir/res")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    asset_dirs+=("$dir/assets")
  fi
  # a library needs an R class if it ships resources or an R.txt with symbols
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ]; then
      packages+=("$pkg")
      lib_dirs+=("$pkg=$dir")
    fi
  fi
done

extra=$(printf '%s\n' ${OWN_EXTRA//:/ } | awk 'NF && !seen[$0]++' | paste -sd: -)
lib_packages=$(printf '%s\n' "${packages[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

# Skip aapt when nothing changed since the last run.
inputs_changed=1
if [ -f "$APK" ] && [ -f "$OUT/packages.txt" ] && [ "$(cat "$OUT/packages.txt")" = "$extra;$lib_packages" ] &&
   cmp -s "$TARGET/aar-list-test.txt" "$OUT/aar-list.last"; then
  if [ -z "$(find "$MANIFEST" "$APP_RES" "$STUB_RES" "$APP_ASSETS" -newer "$APK" 2>/dev/null | head -1)" ]; then
    inputs_changed=0
  fi
fi

if [ "$inputs_changed" = 1 ]; then
  # aapt accepts one -A only: merge assets (app wins over libraries)
  merged_assets=$OUT/assets
  rm -rf "$merged_assets"; mkdir -p "$merged_assets"
  for ((i=${#asset_dirs[@]}-1; i>=0; i--)); do cp -r "${asset_dirs[$i]}/." "$merged_assets/"; done
  [ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$merged_assets/"

  s_args=(-S "$APP_RES")
  [ -d "$STUB_RES" ] && s_args+=(-S "$STUB_RES")
  for d in "${res_dirs[@]}"; do s_args+=(-S "$d"); done

  rm -rf "$GEN"; mkdir -p "$GEN"
  set -x
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${s_args[@]}" \
    -A "$merged_assets" \
    -J "$GEN" \
    ${extra:+--extra-packages "$extra"} \
    --output-text-symbols "$OUT" \
    -F "$APK"
  { set +x; } 2>/dev/null

  # library R classes: one per package, symbols from the AAR's R.txt, ids from ours
  own=":$extra:$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2):"
  for pkg in ${lib_packages//:/ }; do
    case "$own" in *":$pkg:"*) continue ;; esac   # already written by aapt
    symbol_files=()
    for entry in "${lib_dirs[@]}"; do
      [ "${entry%%=*}" = "$pkg" ] || continue
      d=${entry#*=}
      if [ -s "$d/R.txt" ]; then symbol_files+=("$d/R.txt"); else symbol_files+=("$OUT/R.txt"); fi
    done
    mkdir -p "$GEN/${pkg//.//}"
    awk -v pkg="$pkg" -f "$(dirname "$0")/r-from-symbols.awk" "$OUT/R.txt" "${symbol_files[@]}" \
      > "$GEN/${pkg//.//}/R.java"
  done
  echo "$extra;$lib_packages" > "$OUT/packages.txt"
  cp "$TARGET/aar-list-test.txt" "$OUT/aar-list.last"
fi
