"""Writes src/main/res/values/public.xml: pins each resource name that res/ holds to the number that the
R$*.java inventories record for it, so that the R which aapt makes keeps the original ids.
Run it after adding resources: python3 build/pin-ids.py"""
import pathlib, re

root = pathlib.Path(__file__).resolve().parent.parent
java = root / "src/main/java/ing/galgaev/quran"
res = root / "src/main/res"

recorded = {}
for f in sorted(java.glob("R$*.java")):
    kind = f.name[2:].split(".")[0]
    for name, value in re.findall(r"public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", f.read_text(encoding="utf-8")):
        recorded[(kind, name)] = int(value, 0)

held = {}
for f in res.rglob("*.xml"):
    folder = f.parent.name.split("-")[0]
    if f.name == "public.xml":
        continue
    if folder == "values":
        text = f.read_text(encoding="utf-8")
        for tag, name in re.findall(r'<(string-array|integer-array|array|style|color|dimen|string|attr|bool|integer|item type="\w+")\s+name="([^"]+)"', text):
            kind = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
            kind = re.sub(r'item type="(\w+)"', r"\1", kind)
            held[(kind, name.replace(".", "_"))] = name
    else:
        held[(folder, f.stem)] = f.stem
for f in res.glob("drawable*/*.png"):
    held[("drawable", f.stem.split(".")[0])] = f.stem.split(".")[0]
for f in res.glob("raw/*"):
    held[("raw", f.stem)] = f.stem

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Made by build/pin-ids.py from the R$*.java inventories. -->", "<resources>"]
# aapt 1 needs attr as the first type (0x01), where the recorded table has anim: neither is pinned.
for kind, name in sorted(k for k in held.keys() & recorded.keys() if k[0] not in ("attr", "anim")):
    lines.append(f'    <public type="{kind}" name="{held[kind, name]}" id="0x{recorded[kind, name]:08x}" />')
lines.append("</resources>")
(res / "values/public.xml").write_text("\n".join(lines) + "\n", encoding="utf-8")
