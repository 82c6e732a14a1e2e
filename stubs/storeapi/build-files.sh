#!/bin/bash
# Stand-in for the game store's download server content: builds the files StoreServer serves
# (game APKs, one zip package, the signed update APK and PNG icons) from catalog.json.
# Usage: bash stubs/storeapi/build-files.sh OUTDIR
set -e
OUT="${1:?usage: build-files.sh OUTDIR}"
HERE="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
STAMP="$OUT/.built"

# Nothing to do when the output is newer than the catalog and this script.
if [ -f "$STAMP" ] && [ "$STAMP" -nt "$HERE/catalog.json" ] && [ "$STAMP" -nt "$0" ]; then
	exit 0
fi
rm -rf "$OUT"
mkdir -p "$OUT"

python3 - "$HERE/catalog.json" "$OUT" "$FRAMEWORK" <<'EOF'
import json, os, re, struct, subprocess, sys, tempfile, zipfile, zlib

catalog, out, framework = sys.argv[1:4]
data = json.load(open(catalog, encoding="utf-8"))

def apk(package, code, name, label, dest):
    """Builds a manifest-only APK with aapt."""
    with tempfile.TemporaryDirectory() as tmp:
        manifest = os.path.join(tmp, "AndroidManifest.xml")
        with open(manifest, "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n'
                    '<manifest xmlns:android="http://schemas.android.com/apk/res/android"'
                    ' package="%s" android:versionCode="%d" android:versionName="%s">\n'
                    '  <application android:label="%s"/>\n</manifest>\n' % (package, code, name, label))
        subprocess.check_call(["aapt", "package", "-f", "-M", manifest, "-I", framework, "-F", dest])

def png(dest, rgb, size=64):
    """Writes a solid-colour RGB PNG."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    rows = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    with open(dest, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

icons = set()
for category in data["categories"]:
    for game in category["games"]:
        pkg = game["packageName"]
        for key in ("iconUrl", "iconBigUrl", "showPicUrl"):
            icons.update(int(n) for n in re.findall(r"/files/icon_(\d+)\.png$", game[key]))
        if game["apkUrl"].endswith(".zip"):
            inner = os.path.join(out, pkg + ".tmp.apk")
            apk(pkg, 1, game["versionName"], game["name"], inner)
            with zipfile.ZipFile(os.path.join(out, pkg + ".zip"), "w", zipfile.ZIP_DEFLATED) as z:
                z.writestr("config.txt", json.dumps({"datapath": "/tvgamedata/" + pkg}))
                z.write(inner, pkg + ".apk")
                z.writestr("data/level1.dat", bytes(range(256)) * 4)
            os.remove(inner)
        else:
            apk(pkg, 1, game["versionName"], game["name"], os.path.join(out, pkg + ".apk"))

colours = [(220, 60, 60), (60, 160, 70), (50, 90, 210), (230, 170, 40), (150, 70, 190), (40, 180, 190),
           (240, 120, 180), (120, 120, 120)]
for n in sorted(icons):
    png(os.path.join(out, "icon_%d.png" % n), colours[(n - 1) % len(colours)])

v = data["version"]
apk("com.jalreto", v["versionCode"], v["versionName"], "Game Store", os.path.join(out, "update.apk"))
EOF

keytool -genkeypair -keystore "$OUT/store.jks" -storepass storepass -keypass storepass -alias store \
	-keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Game Store Test" 2>/dev/null
jarsigner -keystore "$OUT/store.jks" -storepass storepass -keypass storepass "$OUT/update.apk" store >/dev/null
touch "$STAMP"
