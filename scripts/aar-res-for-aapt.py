#!/usr/bin/env python3
"""Copies an AAR's res/ folder into a form Debian's aapt (aapt 1, API 29) reads.

usage: aar-res-for-aapt.py SRC_RES DEST_RES
- folders with qualifiers newer than v29, and locale folders, are left out;
- <macro name="x">v</macro> is dropped, and v stands in place of each @macro/x;
- <id name="x"/> becomes <item type="id" name="x"/>;
- inside a <declare-styleable>, an android: attr loses its format, and an attr named twice keeps one line;
- a <dimen> whose value is a percentage becomes <item type="dimen" format="fraction">;
- in layouts, a reference @id/x becomes @+id/x.
"""
import os
import re
import shutil
import sys

src, dest = sys.argv[1], sys.argv[2]
NOT_LOCALES = {"car", "land", "port", "night", "ldrtl", "ldltr", "round"}


def keep_folder(name):
    for q in name.split("-")[1:]:
        m = re.fullmatch(r"v(\d+)", q)
        if m and int(m.group(1)) > 29:
            return False
        if q not in NOT_LOCALES and (re.fullmatch(r"[a-z]{2,3}", q) or re.fullmatch(r"r[A-Z]{2}", q) or q.startswith("b+")):
            return False
    return True


macros = {}
folders = [f for f in sorted(os.listdir(src)) if keep_folder(f)]
for folder in folders:
    if folder.startswith("values"):
        for f in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, f), encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2)


def styleable(m):
    seen, lines = set(), []
    for line in m.group(0).split("\n"):
        a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
        if a:
            if a.group(1) in seen and line.strip().endswith("/>"):
                continue
            seen.add(a.group(1))
            if a.group(1).startswith("android:"):
                line = re.sub(r'\s+format="[^"]*"', "", line)
        lines.append(line)
    return "\n".join(lines)


for folder in folders:
    os.makedirs(os.path.join(dest, folder), exist_ok=True)
    for f in os.listdir(os.path.join(src, folder)):
        s, d = os.path.join(src, folder, f), os.path.join(dest, folder, f)
        if not f.endswith(".xml"):
            shutil.copyfile(s, d)
            continue
        text = open(s, encoding="utf-8").read()
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        if folder.startswith("values"):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
            text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        if folder.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        open(d, "w", encoding="utf-8").write(text)
