"""Lays out the app's assets in the folder given (the build passes target/assets), for aapt's -A:
the files of src/main/assets as they are."""
import pathlib, shutil, sys

root = pathlib.Path(__file__).resolve().parent.parent
out = pathlib.Path(sys.argv[1])
shutil.rmtree(out, ignore_errors=True)
out.mkdir(parents=True)
assets = root / "src/main/assets"
if assets.is_dir():
    shutil.copytree(assets, out, dirs_exist_ok=True)
