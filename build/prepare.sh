#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs onto the class path, compiles resources and R with aapt, builds the native stand-in.
set -euo pipefail
BASE=$1; T=$2
JAR="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}/bin/jar"

# AARs: unpack, explode classes into the class folders, make their res readable for aapt 1.
unpack() { # $1 = folder of .aar files, $2 = unpack root, $3 = class folder
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$3" && "$JAR" xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -pi -e \
        's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
         s{(<attr\b[^>]*>)}{ my $t = $1; $t =~ /name="android:/ ? ($t =~ s/\s+format="[^"]*"//r) : $t }ge'
      find "$d/res" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' \) -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
    touch "$d/.done"
  done
}
unpack "$T/aar/main-files" "$T/aar/main" "$T/classes"
unpack "$T/aar/test-files" "$T/aar/test" "$T/test-classes"

# aapt: app res first, then each AAR's res; R for the app, the AARs and the app's other packages.
args=(); pkgs="com.dordetro.demo:com.dordetro.uisdk"
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

# The native stand-in of the kernel library (stubs/native).
if ls "$BASE"/stubs/native/*.c >/dev/null 2>&1; then
  JH=$(dirname "$(dirname "$JAR")")
  mkdir -p "$T/native"
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libvenkernel.so" "$BASE"/stubs/native/*.c
fi
