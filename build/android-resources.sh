#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AARs onto the class paths, runs Debian's
# aapt over the app's and the AARs' resources (R classes + the resource table Robolectric reads),
# and checks that the committed R.java agrees with aapt's ids. Argument: the build directory.
set -euo pipefail
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" && mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes"
unpack() { # aar, classes dir
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/all/*.aar; do
  if [ ! -f "$T/aars/main/$(basename "$a")" ]; then unpack "$a" "$T/test-classes"; fi
done
res=() pkgs=()
for a in "$T"/aars/main/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt 10 rejects <id name=".."/> and the API 31 attribute android:lStar
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
  res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^$' | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"
# The app's R.java is the committed one; every id in it must be the id aapt gave.
ids() { awk '/ class [a-z]+ *\{/ { for (i = 1; i <= NF; i++) if ($i == "class") t = $(i + 1) }
  /static int [A-Za-z0-9_]+ *= *0x/ { gsub(/[=;]/, " "); for (i = 1; i <= NF; i++) if ($i == "int") print t, $(i + 1), $(i + 2) }' "$1" | sort; }
missing=$(comm -23 <(ids src/main/java/com/seltedor/app/R.java) <(ids "$GEN/com/seltedor/app/R.java"))
if [ -n "$missing" ]; then echo "R.java ids differ from aapt's: $missing" >&2; exit 1; fi
rm "$GEN/com/seltedor/app/R.java"
