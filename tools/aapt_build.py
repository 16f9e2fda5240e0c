#!/usr/bin/env python3
"""Resource step of the build (run by android-libs/pom.xml).

Unpacks every AAR that Maven copied to <target>/aars, puts their classes on <target>/classes, makes their res
readable for Debian's aapt (v1), runs aapt over src/main/res + the AARs' res + src/main/assets, and writes
  <target>/gen/**/R.java           R of the app package and of every other package the code or an AAR reads R from
  <target>/resources.ap_           the compiled resource table, for Robolectric
  <target>/classes/com/android/tools/test_config.properties   Robolectric's pointer to the two above
Usage: aapt_build.py <project root> <target dir> <framework-res.apk>
"""
import filecmp, os, re, shutil, subprocess, sys, zipfile

root, target, framework = (os.path.abspath(a) for a in sys.argv[1:4])
java_dir = os.path.join(root, "src/main/java")
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_res = os.path.join(root, "src/main/res")
assets = os.path.join(root, "src/main/assets")
aar_dir = os.path.join(target, "aars")
unpacked = os.path.join(target, "aar")
classes = os.path.join(target, "classes")

R_TYPES = "anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|transition|xml"


def package_of_manifest(path):
    m = re.search(r'package\s*=\s*"([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def normalise(res):
    """Rewrites what aapt v1 refuses in AAR resources (aapt2 takes it)."""
    for dirpath, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(dirpath, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            if os.path.basename(dirpath).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def unpack_aars():
    res_dirs, packages = [], set()
    os.makedirs(unpacked, exist_ok=True)
    for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not aar.endswith(".aar"):
            continue
        src = os.path.join(aar_dir, aar)
        out = os.path.join(unpacked, aar[:-4])
        stamp = os.path.join(out, ".unpacked")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(src):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                normalise(os.path.join(out, "res"))
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                                continue
                            z.extract(entry, classes)
            open(stamp, "w").close()
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        pkg = package_of_manifest(os.path.join(out, "AndroidManifest.xml"))
        if pkg:
            packages.add(pkg)
    return res_dirs, packages


def code_r_packages():
    """Packages whose R the first commit's code reads, and packages whose R.java it holds itself."""
    wanted, own = set(), set()
    imp = re.compile(r"^import\s+([\w.]+)\.R\s*;?\s*$", re.M)
    fq = re.compile(r"\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.(?:%s)\b" % R_TYPES)
    bare = re.compile(r"(?<![\w.])R\.(?:%s)\b" % R_TYPES)
    pkg_re = re.compile(r"^\s*package\s+([\w.]+)", re.M)
    for dirpath, _, files in os.walk(java_dir):
        for name in files:
            if not name.endswith((".java", ".kt")):
                continue
            text = open(os.path.join(dirpath, name), encoding="utf-8", errors="replace").read()
            m = pkg_re.search(text)
            pkg = m.group(1) if m else ""
            if name in ("R.java", "R.kt"):
                own.add(pkg)
            imports = set(imp.findall(text))
            wanted |= imports
            wanted |= set(fq.findall(text))
            if bare.search(text) and not imports:
                wanted.add(pkg)
    return wanted, own


VALUE_TAGS = {"string-array": "array", "integer-array": "array", "declare-styleable": None, "eat-comment": None,
              "skip": None, "public": None}
# aapt2's type order; the first commit's R.java files carry ids from it (attr 0x04 ... style 0x13).
AAPT2_ORDER = ["anim", "animator", "array", "attr", "bool", "color", "dimen", "drawable", "font", "id", "integer",
               "interpolator", "layout", "menu", "mipmap", "plurals", "raw", "string", "style", "xml"]


def resource_types(res_dirs):
    """{type: first resource name} over the given res dirs."""
    import xml.etree.ElementTree as ET
    found = {}

    def add(t, n):
        if t and n and (t not in found or n < found[t]):
            found[t] = n
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            if not os.path.isdir(path):
                continue
            for name in os.listdir(path):
                if kind != "values":
                    add(kind, name.split(".")[0])
                    if kind == "layout" or kind == "menu" or kind == "drawable":
                        text = open(os.path.join(path, name), encoding="utf-8", errors="replace").read() \
                            if name.endswith(".xml") else ""
                        for i in re.findall(r'@\+id/([\w.]+)', text):
                            add("id", i)
                    continue
                if not name.endswith(".xml"):
                    continue
                try:
                    tree = ET.parse(os.path.join(path, name))
                except ET.ParseError:
                    continue
                for el in tree.getroot():
                    tag = el.tag
                    t = VALUE_TAGS.get(tag, tag) if tag != "item" else el.get("type")
                    if tag == "declare-styleable":
                        for a in el.findall("attr"):
                            if ":" not in a.get("name", ""):
                                add("attr", a.get("name"))
                        continue
                    if t:
                        add(t, el.get("name"))
    return found


def pinned_types(res):
    """Types that src/main/res pins by hand in a <public> entry, with their type ids."""
    types = {}
    values = os.path.join(res, "values")
    for name in os.listdir(values) if os.path.isdir(values) else []:
        if name.endswith(".xml"):
            for t, i in re.findall(r'<public\s+type="(\w+)"\s+name="[^"]+"\s+id="0x7f([0-9a-fA-F]{2})', 
                                   open(os.path.join(values, name), encoding="utf-8").read()):
                types[t] = int(i, 16)
    return types


def write_pins(res_dirs, pins_dir):
    """aapt v1 must see attr as its first type unless every type has a fixed id. The first commit's R.java files fix
    attr at 0x04 (aapt2's order), so every other type gets a fixed type id here too, leaving 0x01-0x03 empty."""
    fixed = pinned_types(app_res)
    found = resource_types(res_dirs)
    used = set(fixed.values())
    free = [i for i in range(0x04, 0x40) if i not in used]
    lines = []
    order = sorted(found, key=lambda t: (AAPT2_ORDER.index(t) if t in AAPT2_ORDER else 99, t))
    for t in order:
        if t in fixed:
            continue
        want = AAPT2_ORDER.index(t) + 1 if t in AAPT2_ORDER else None
        tid = want if want in free and want >= 0x04 else [i for i in free if i > 0x13 or i not in
                                                          [AAPT2_ORDER.index(x) + 1 for x in AAPT2_ORDER]][0]
        free.remove(tid)
        name = found[t].replace("_", ".") if t == "style" else found[t]
        lines.append('    <public type="%s" name="%s" id="0x7f%02x0000" />' % (t, name, tid))
    os.makedirs(os.path.join(pins_dir, "values"), exist_ok=True)
    text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(lines)
    path = os.path.join(pins_dir, "values", "pins.xml")
    if not os.path.exists(path) or open(path).read() != text:
        open(path, "w").write(text)


def sync(src_dir, dst_dir):
    """Copies the generated tree, leaving files that did not change untouched (so javac skips them)."""
    keep = set()
    for dirpath, _, files in os.walk(src_dir):
        for name in files:
            s = os.path.join(dirpath, name)
            rel = os.path.relpath(s, src_dir)
            d = os.path.join(dst_dir, rel)
            keep.add(rel)
            if not os.path.exists(d) or not filecmp.cmp(s, d, shallow=False):
                os.makedirs(os.path.dirname(d), exist_ok=True)
                shutil.copyfile(s, d)
    for dirpath, _, files in os.walk(dst_dir):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), dst_dir)
            if rel not in keep:
                os.remove(os.path.join(dirpath, name))


def main():
    os.makedirs(classes, exist_ok=True)
    res_dirs, aar_packages = unpack_aars()
    wanted, own = code_r_packages()
    app_package = package_of_manifest(manifest)
    extra = sorted((wanted | aar_packages) - own - {app_package})
    gen_tmp = os.path.join(target, "gen-tmp")
    shutil.rmtree(gen_tmp, ignore_errors=True)
    os.makedirs(gen_tmp)
    symbols = os.path.join(target, "symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-J", gen_tmp, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", symbols]
    pins = os.path.join(target, "pins")
    all_res = ([app_res] if os.path.isdir(app_res) else []) + res_dirs
    write_pins(all_res, pins)
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    cmd += ["-S", pins]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(result.stdout)
    sys.stderr.write(result.stderr)
    if result.returncode != 0:
        sys.exit("aapt failed (exit %d)" % result.returncode)
    sync(gen_tmp, os.path.join(target, "gen"))
    shutil.rmtree(gen_tmp, ignore_errors=True)
    props = os.path.join(classes, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % app_package)


main()
