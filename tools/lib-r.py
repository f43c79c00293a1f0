#!/usr/bin/env python3
"""Writes R.java for each AAR package, holding only the symbols in that AAR's R.txt,
with the values aapt2 gave them in the app (its --output-text-symbols R.txt), as AGP does.
usage: lib-r.py APP_R_TXT OUT_DIR PKG=AAR_R_TXT..."""
import os
import sys


def read(path):
    rows = []
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                rows.append(parts)  # kind (int / int[]), type, name, value
    return rows


app = {(t, n): (k, v) for k, t, n, v in read(sys.argv[1])}
out = sys.argv[2]
for spec in sys.argv[3:]:
    pkg, rtxt = spec.split("=", 1)
    by_type = {}
    for _, t, n, _ in read(rtxt):
        if (t, n) in app:
            by_type.setdefault(t, {})[n] = app[(t, n)]
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write("/* generated from R.txt */\npackage %s;\n\npublic final class R {\n" % pkg)
        for t in sorted(by_type):
            f.write("  public static final class %s {\n" % t)
            for n, (k, v) in sorted(by_type[t].items()):
                if k == "int[]":
                    f.write("    public static final int[] %s = %s;\n" % (n, v))
                else:
                    f.write("    public static final int %s = %s;\n" % (n, v))
            f.write("  }\n")
        f.write("}\n")
