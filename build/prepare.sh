#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): puts the AARs' classes on the class paths,
# copies the sources that are in the build (all of src/main/java but out-of-build.txt) and runs
# Debian's aapt for R and the resources .ap_ that Robolectric reads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"

# 1. AARs: classes.jar and libs/*.jar into target/classes (test-only AARs into test-classes).
unpack() { # aar dest
  local name dir
  name=$(basename "$1" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  echo "$dir"
}
mkdir -p "$target/classes" "$target/test-classes"
main_aars=$(tr ':' '\n' < "$target/aar-main.txt" | grep . || true)
aar_dirs=()
for aar in $main_aars; do aar_dirs+=("$(unpack "$aar" "$target/classes")"); done
for aar in $(tr ':' '\n' < "$target/aar-test.txt" | grep . || true); do
  grep -qxF "$aar" <<<"$main_aars" || unpack "$aar" "$target/test-classes" >/dev/null
done

# 2. Sources: everything under src/main/java that is not listed in out-of-build.txt.
rm -rf "$target/generated-sources/app"
mkdir -p "$target/generated-sources/app"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxFf <(grep -v '^#' "$base/out-of-build.txt" | grep .) \
  | tar -cf - -T - | tar -xf - -C "$target/generated-sources/app")

# 3. Resources. aapt 1 rejects some aapt2-era value files in the AARs: rewrite those before linking,
# and leave out folders for API 30 and above, which name framework resources API 29 lacks.
res_args=(-S src/main/res)
packages=com.brirovio.dd
for dir in "${aar_dirs[@]}"; do
  [ -d "$dir/res" ] || continue
  if [ ! -d "$dir/res-aapt" ]; then
    cp -r "$dir/res" "$dir/res-aapt"
    find "$dir/res-aapt" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$dir/res-aapt" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s/<id name=/<item type="id" name=/g;
      s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*" (name="android:)/<attr $1/g;
      s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    ' {} +
    ids=$(grep -rhoE '@id/[A-Za-z0-9_]+' "$dir/res-aapt" | sort -u | sed 's|@id/||' || true)
    if [ -n "$ids" ]; then
      mkdir -p "$dir/res-aapt/values"
      { echo '<resources>'; for id in $ids; do echo "  <item type=\"id\" name=\"$id\"/>"; done; echo '</resources>'; } \
        > "$dir/res-aapt/values/aapt-ids.xml"
    fi
  fi
  res_args+=(-S "$dir/res-aapt")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
