#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources).

Unpacks the AARs that Maven copied into AAR_DIR/libs (classes.jar and libs/*.jar into AAR_DIR/classes, res/ into
AAR_DIR/res/<name>), rewrites the AAR resource syntax that Debian's aapt (aapt1) cannot read, and runs aapt over
src/main/res and the AAR resources: it writes the R classes into R_DIR and the resource apk to AAR_DIR/res.apk,
which Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
Usage: python3 build/android.py AAR_DIR R_DIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R packages that the project's own files import (com.fentalix.inland.sdk.iad.R is hand-written)
OWN_PACKAGES = ["com.fentalix.inland.sdk.adclub", "com.fentalix.inland.sdk.adcontent", "com.bytedance.sdk.dp"]


def rewrite_values(text):
    text = re.sub(r"<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"[^>]*/>', "", text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', "", text)
    text = re.sub(r'<attr\b[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0))
                  if 'name="android:' in m.group(0) else m.group(0), text)
    text = re.sub(r'(<dimen name="[^"]+">)[-0-9.]+%(</dimen>)', r"\g<1>0dp\2", text)
    return text


def rewrite_any(text, macros, layout):
    text = text.replace("android:lStar", "lStar_unused")
    for _ in range(3):
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), "@null"), text)
    if layout:
        text = text.replace('"@id/', '"@+id/')
    return text


def unpack(aar, res_root, classes):
    name = os.path.splitext(os.path.basename(aar))[0]
    with zipfile.ZipFile(aar) as z:
        package = None
        if "AndroidManifest.xml" in z.namelist():
            m = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8", "replace"))
            package = m.group(1) if m else None
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for c in jar.namelist():
                        if c.endswith(".class") and not c.startswith("META-INF/"):
                            jar.extract(c, classes)
        res_entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        if not res_entries:
            return package, None
        macros = {}
        for entry in res_entries:
            if entry.startswith("res/values") and entry.endswith(".xml"):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(entry).decode("utf-8")):
                    macros[m.group(1)] = m.group(2).strip()
        out = os.path.join(res_root, name)
        for entry in res_entries:
            rel = entry[len("res/"):]
            folder = rel.split("/")[0]
            # aapt1 knows no resource qualifiers past API 29 in this framework; drop those folders
            v = re.search(r"-v(\d+)$", folder)
            if v and int(v.group(1)) > 29:
                continue
            data = z.read(entry)
            if entry.endswith(".xml"):
                text = data.decode("utf-8")
                text = rewrite_values(text) if folder.startswith("values") else text
                data = rewrite_any(text, macros, not folder.startswith("values")).encode("utf-8")
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as f:
                f.write(data)
        return package, out


def main():
    aar_dir, r_dir = sys.argv[1], sys.argv[2]
    stamp = os.path.join(aar_dir, "res.apk")
    inputs = glob.glob(os.path.join(aar_dir, "libs", "*.aar")) + glob.glob("src/main/res/**", recursive=True) \
        + ["src/main/AndroidManifest.xml", __file__]
    if os.path.exists(stamp) and os.path.isdir(r_dir) and \
            all(os.path.getmtime(p) <= os.path.getmtime(stamp) for p in inputs if os.path.isfile(p)):
        return 0
    res_root, classes = os.path.join(aar_dir, "res"), os.path.join(aar_dir, "classes")
    for d in (res_root, classes, r_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    packages, res_dirs = list(OWN_PACKAGES), []
    for aar in sorted(glob.glob(os.path.join(aar_dir, "libs", "*.aar"))):
        package, res = unpack(aar, res_root, classes)
        if package and package not in packages:
            packages.append(package)
        if res:
            res_dirs.append(res)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["--extra-packages", ":".join(packages), "-J", r_dir, "-F", stamp]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        if os.path.exists(stamp):
            os.remove(stamp)
        return result.returncode
    alias_android_lstar(r_dir)
    return 0


def alias_android_lstar(r_dir):
    """android:lStar (API 31) was dropped from the styleables for aapt1; code that reads
    X_android_lStar gets the index of the app's own lStar attr of the same styleable instead."""
    for path in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        missing = [m for m in re.finditer(r"public static final int (\w+)_lStar = (\d+);", text)
                   if not m.group(1).endswith("_android") and m.group(1) + "_android_lStar" not in text]
        for m in missing:
            text = text.replace(m.group(0), m.group(0) + "\n        public static final int %s_android_lStar = %s;"
                                % (m.group(1), m.group(2)))
        if missing:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


if __name__ == "__main__":
    sys.exit(main())
