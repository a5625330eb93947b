#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies left in target/aars,
# puts their classes on the class path (target/classes, target/test-classes), makes aapt v1 able
# to read their resources, and links the app's and the libraries' resources with aapt: R classes
# in target/generated-sources/r, the resource apk that Robolectric loads, and the
# test_config.properties that tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }

# unpack: $1 = folder of AARs, $2 = classes output
unpack() {
  local dir=$1 out=$2 aar name dest
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$dir" != "$t/aars/main" ] && [ -e "$t/aars/main/$name.aar" ] && continue
    dest="$t/aar/$name"
    if [ ! -f "$dest/.done" ] || [ "$aar" -nt "$dest/.done" ]; then
      rm -rf "$dest"; mkdir -p "$dest"
      unzip -qo "$aar" -d "$dest"
      fix_res "$dest"
      touch "$dest/.done"
    fi
    [ -f "$dest/classes.jar" ] && unzip -qo "$dest/classes.jar" -d "$out"
    for jar in "$dest"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
  done
  return 0
}

# Resources written for aapt2, mended for aapt v1.
fix_res() {
  local res="$1/res"
  [ -d "$res" ] || return 0
  find "$res" -mindepth 1 -maxdepth 1 -type d | grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' | xargs -r rm -rf || true
  # macros: inline their values where @macro/x is used
  local macros
  macros=$(grep -rhoP '<macro name="[^"]+">[^<]*</macro>' "$res" 2>/dev/null || true)
  find "$res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id name="([^"]+)">\s*</id>}{<item type="id" name="$1"/>}g;
    s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
    s{<dimen name="([^"]+)">([-0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    s{<macro name="[^"]+">[^<]*</macro>}{}g;
  '
  find "$res" \( -path "*/layout*/*.xml" -o -path "*/xml*/*.xml" \) -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  if [ -n "$macros" ]; then
    while IFS= read -r m; do
      local n v
      n=$(printf '%s' "$m" | perl -ne 'print $1 if /name="([^"]+)"/')
      v=$(printf '%s' "$m" | perl -ne 'print $1 if />([^<]*)</')
      grep -rlF "@macro/$n\"" "$res" | xargs -r perl -pi -e "s{\"\\\@macro/\Q$n\E\"}{\"$v\"}g" || true
      grep -rlF "@macro/$n<" "$res" | xargs -r perl -pi -e "s{>\\\@macro/\Q$n\E<}{>$v<}g" || true
    done <<< "$macros"
  fi
}

unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

# aapt: the app's resources first, so they win; then each runtime AAR's.
args=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  dest="$t/aar/$(basename "$aar" .aar)"
  pkg=$(perl -0ne 'print $1 if /<manifest[^>]*\bpackage="([^"]+)"/s' "$dest/AndroidManifest.xml")
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then args+=(-S "$dest/res"); fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.apk"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=calranix.camera.blurcamera
EOF
