"""Lays out the app's assets in the folder given (the build passes target/assets), for aapt's -A:
the files of src/main/assets as they are, plus
- fonts/<name>: every font file the code loads from assets, each a copy of DejaVu Sans
  (Debian package fonts-dejavu-core), since the app's own fonts are not part of the project;
- dosh.to1: what FirstActivity unpacks on first run (DbFileHelper.copyDataBase -> unXZandZIP):
  an XZ stream of a zip holding the SQLite databases dosh.ha (word table, word audio names,
  transliterations and reciter timing tables: DbLocalTimings, WordByWord, PlayWord), corpus.ha
  (DBcorpus) and dosherse.ha (DbDoshlorg), each with the tables and columns their SQL uses and
  plain placeholder rows. Output is deterministic (fixed zip dates, rows in a fixed order)."""
import io, lzma, pathlib, shutil, sqlite3, sys, tempfile, zipfile

root = pathlib.Path(__file__).resolve().parent.parent
sys.path.insert(0, str(root / "build"))
from quran_facts import AYAT  # noqa: E402

out = pathlib.Path(sys.argv[1])
shutil.rmtree(out, ignore_errors=True)
out.mkdir(parents=True)
assets = root / "src/main/assets"
if assets.is_dir():
    shutil.copytree(assets, out, dirs_exist_ok=True)

# ---------------------------------------------------------------- fonts
FONT_SOURCE = pathlib.Path("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")
FONT_NAMES = ([f"Quran_{i}.ttf" for i in range(1, 14)] + [f"Ru_{i}.ttf" for i in range(1, 26)] +
              ["Islamic.ttf", "MehrNastaliq.ttf", "alph.ttf", "irsans.ttf", "kalpurush.ttf", "pashto.ttf",
               "quran_stopping_signs.ttf", "tit.ttf"])
if not FONT_SOURCE.is_file():
    sys.exit(f"make-assets: {FONT_SOURCE} is missing (apt-get install fonts-dejavu-core)")
(out / "fonts").mkdir(exist_ok=True)
for name in FONT_NAMES:
    shutil.copyfile(FONT_SOURCE, out / "fonts" / name)
# MFont loads the Ru fonts as font resources (R.font.ru_<n>): the same copies beside the generated arrays
font_res = out.parent / "res-data" / "font"
font_res.mkdir(parents=True, exist_ok=True)
for i in range(1, 26):
    shutil.copyfile(FONT_SOURCE, font_res / f"ru_{i}.ttf")

# ---------------------------------------------------------------- databases
WORDS_PER_AYA = 3  # the same count as the S_Words<s>_<a> arrays (build/make-arrays.py)
WORDS = [(s, a, w) for s in range(1, 115) for a in range(1, AYAT[s - 1] + 1) for w in range(1, WORDS_PER_AYA + 1)]


def dosh_ha(db):
    # SQLiteOpenHelper(version 2) in DbLocalTimings: version 2 so neither onCreate nor onUpgrade runs
    db.execute("PRAGMA user_version = 2")
    # "<table> LEFT JOIN kalyama ON _id = tag_id", columns sura, aya, kalyama, <value>, WHERE sura = n
    db.execute("CREATE TABLE kalyama (_id INTEGER PRIMARY KEY, sura INTEGER NOT NULL, aya INTEGER NOT NULL, kalyama INTEGER NOT NULL)")
    db.execute("CREATE TABLE doshoz (tag_id INTEGER NOT NULL, dosha TEXT)")      # PlayWord: word audio file name
    db.execute("CREATE TABLE doshgaski (tag_id INTEGER NOT NULL, g1askhe TEXT)")  # WordByWord: ru transliteration
    db.execute("CREATE TABLE doshang (tag_id INTEGER NOT NULL, angler TEXT)")     # WordByWord: ing transliteration
    for i in range(1, 13):  # DbLocalTimings.CHTECI_WORDS_DB: word timings per reciter table
        db.execute(f"CREATE TABLE C{i} (tag_id INTEGER NOT NULL, val INTEGER NOT NULL)")
    db.executemany("INSERT INTO kalyama VALUES (?,?,?,?)", [(i, s, a, w) for i, (s, a, w) in enumerate(WORDS, 1)])
    db.executemany("INSERT INTO doshoz VALUES (?,?)", [(i, f"{s}_{a}_{w}") for i, (s, a, w) in enumerate(WORDS, 1)])
    db.executemany("INSERT INTO doshgaski VALUES (?,?)", [(i, f"{s}:{a}:{w}") for i, (s, a, w) in enumerate(WORDS, 1)])
    db.executemany("INSERT INTO doshang VALUES (?,?)", [(i, f"{s}:{a}:{w}") for i, (s, a, w) in enumerate(WORDS, 1)])
    sura1 = [(i, (w - 1) * 1000) for i, (s, a, w) in enumerate(WORDS, 1) if s == 1]
    for i in range(1, 13):  # placeholder timings for sura 1: one second per word, from 0 in each aya
        db.executemany(f"INSERT INTO C{i} VALUES (?,?)", sura1)


def corpus_ha(db):
    db.execute("PRAGMA user_version = 9")  # DBcorpus.applicationVersion
    db.execute("CREATE TABLE corpus (surah INTEGER, ayah INTEGER, word INTEGER, count INTEGER, "
               "ar1 TEXT, pos1 TEXT, ar2 TEXT, pos2 TEXT, ar3 TEXT, pos3 TEXT, ar4 TEXT, pos4 TEXT, ar5 TEXT, pos5 TEXT, "
               "root_ar TEXT, lemma TEXT, verb_type TEXT, verf_form TEXT)")
    db.execute("CREATE TABLE verbs_with_six_forms (root TEXT, verb_type TEXT, perfect TEXT, imperfect TEXT, "
               "imperative TEXT, active_participle TEXT, passive_participle TEXT, verbal_noun TEXT)")
    rows = [(s, a, w, 1, f"{s}:{a}:{w}", "N", None, None, None, None, None, None, None, None,
             f"root{w}", f"lemma{w}", "", "") for (s, a, w) in WORDS if s == 1]
    db.executemany("INSERT INTO corpus VALUES (" + ",".join("?" * 18) + ")", rows)
    db.execute("INSERT INTO verbs_with_six_forms VALUES ('root1','I','perfect','imperfect','imperative',"
               "'active_participle','passive_participle','verbal_noun')")


def dosherse_ha(db):
    db.execute("PRAGMA user_version = 1")  # DbDoshlorg: SQLiteOpenHelper version 1
    db.execute("CREATE TABLE words (word TEXT, letters TEXT, root TEXT, meaning TEXT)")
    db.executemany("INSERT INTO words VALUES (?,?,?,?)", [
        ("كلمة", "ك ل م ة ", "كلم", "слово"),
        ("word1", "w 1 ", "root1", "слово 1"),
        ("word2", "w 2 ", "root2", "слово 2"),
    ])


def build_db(fill):
    with tempfile.TemporaryDirectory() as tmp:
        path = pathlib.Path(tmp) / "db"
        db = sqlite3.connect(path)
        fill(db)
        db.commit()
        db.execute("VACUUM")
        db.close()
        return path.read_bytes()


buf = io.BytesIO()
with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
    for name, fill in (("dosh.ha", dosh_ha), ("corpus.ha", corpus_ha), ("dosherse.ha", dosherse_ha)):
        info = zipfile.ZipInfo(name, date_time=(2020, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        info.external_attr = 0o644 << 16
        z.writestr(info, build_db(fill))
(out / "dosh.to1").write_bytes(lzma.compress(buf.getvalue(), format=lzma.FORMAT_XZ, check=lzma.CHECK_CRC64))
