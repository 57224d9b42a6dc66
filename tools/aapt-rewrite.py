#!/usr/bin/env python3
"""Rewrites the libraries' resources into what Debian's aapt (v1) reads (see shared notes "build-facts")."""
import os, re, shutil, sys

root = sys.argv[1]
macros = {}
for lib in os.listdir(root):
    for dirpath, dirs, files in os.walk(os.path.join(root, lib)):
        for f in files:
            if f.endswith(".xml"):
                text = open(os.path.join(dirpath, f), encoding="utf-8").read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value
for lib in os.listdir(root):
    base = os.path.join(root, lib)
    for d in os.listdir(base):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(base, d))
            continue
        folder = os.path.join(base, d)
        for f in os.listdir(folder):
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
            new = re.sub(r'<attr[^>]*name="android:lStar"[^>]*/>', "", new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
            if d.startswith("values"):
                def styleable_fix(block):
                    seen = set()
                    def attr(m):
                        name = re.search(r'name="([^"]+)"', m.group(0)).group(1)
                        if not name.startswith("android:"):
                            return m.group(0)
                        if name in seen:
                            return ""
                        seen.add(name)
                        return '<attr name="%s"/>' % name
                    return re.sub(r"<attr\b[^>]*/>", attr, block.group(0))
                new = re.sub(r"<declare-styleable[\s\S]*?</declare-styleable>", styleable_fix, new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
