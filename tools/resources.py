#!/usr/bin/env python3
"""Runs before compiling (from pom.xml): puts the AARs' classes on the class path, links the resources with Debian's aapt.

1. Unpacks each AAR that Maven copied to target/aar-files, and unzips its classes.jar and libs/*.jar into target/classes.
2. Copies each AAR's res, mending the three things aapt v1 refuses in them.
3. Runs aapt: R.java for the app and every library package (target/generated-sources/r) and the resource apk.
4. Writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, zipfile

TARGET = "target"
AARS = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = "src/main/AndroidManifest.xml"
APK = os.path.join(TARGET, "resources.ap_")


def unpack(files):
    for fn in sorted(os.listdir(files)):
        dest = os.path.join(AARS, fn[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(files, fn)) as z:
                z.extractall(dest)


def unzip_classes(aars):
    for aar in aars:
        stamp = os.path.join(CLASSES, ".aar-" + os.path.basename(aar))
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(aar, "classes.jar")]
        libs = os.path.join(aar, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.endswith("module-info.class")])
        open(stamp, "w").close()


def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    return re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)


def copy_res(aars):
    out = os.path.join(TARGET, "aar-res")
    shutil.rmtree(out, ignore_errors=True)
    dirs, packages, declared, used = [], [], set(), set()
    for aar in aars:
        name = os.path.basename(aar)
        with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r"package=\"([^\"]+)\"", f.read()).group(1))
        res = os.path.join(aar, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        dest = os.path.join(out, name)
        shutil.copytree(res, dest)
        dirs.append(dest)
        for root, _, files in os.walk(dest):
            for fn in files:
                if not fn.endswith(".xml"):
                    continue
                path = os.path.join(root, fn)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                if os.path.basename(root).startswith("values"):
                    fixed = fix_values(text)
                    if fixed != text:
                        with open(path, "w", encoding="utf-8") as f:
                            f.write(fixed)
                    text = fixed
                declared.update(re.findall(r"<item[^>]*type=\"id\"[^>]*name=\"([A-Za-z0-9_]+)\"", text))
                declared.update(re.findall(r"<item[^>]*name=\"([A-Za-z0-9_]+)\"[^>]*type=\"id\"", text))
                used.update(re.findall(r"\"@id/([A-Za-z0-9_]+)\"", text))
    extra = os.path.join(TARGET, "res-extra", "values")
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for i in sorted(used - declared):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write("</resources>\n")
    return dirs, sorted(set(packages) - {"com.welmelix"})


def main():
    unpack(os.path.join(TARGET, "aar-files"))
    aars = sorted(os.path.join(AARS, d) for d in os.listdir(AARS)) if os.path.isdir(AARS) else []
    unzip_classes(aars)
    dirs, packages = copy_res(aars)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", MANIFEST,
           "-S", "src/main/res", "-S", os.path.join(TARGET, "res-extra")]
    for d in dirs:
        cmd += ["-S", d]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["--extra-packages", ":".join(packages), "-I", FRAMEWORK, "-F", APK]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.abspath(APK)}\n"
                f"android_merged_manifest={os.path.abspath(MANIFEST)}\n"
                "android_custom_package=com.welmelix\n")


if __name__ == "__main__":
    main()
