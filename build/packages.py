"""Prints, joined by ':', the packages of the unpacked AARs that hold resources (a non-empty R.txt): aapt's --extra-packages."""
import pathlib, re, sys

packages = []
for r_txt in sorted(pathlib.Path(sys.argv[1]).glob("*/R.txt")):
    if r_txt.stat().st_size:
        manifest = (r_txt.parent / "AndroidManifest.xml").read_text(encoding="utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
print(":".join(dict.fromkeys(packages)))
