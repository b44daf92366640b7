"""Writes the app's resource arrays (arrays.xml and arrays_texts.xml in the values folder given; the
build passes target/res-data/values, which aapt reads beside src/main/res) in their plainest working
form: every array the code reads, with the item count the code indexes and one short placeholder
item each.

Where the data is public fact it is real: ayat per sura, ruku per sura, sura names, and the
[sura, aya] where each juz, hizb and rub al-hizb begins (build/quran_facts.py). Everything else is a
placeholder that names itself: the array name and the item number, or "sura:aya" with one plain
word ("аят" in the translation arrays, "آية" in the Arabic ones) so a search finds something.
Book chapter/content counts are read from the code's own id lists (intArrayOf(R.array...)).
Names come from build/array-names.txt (the names the code uses) plus those the code builds at run
time (hisb_<n>, rub_<n>, S_Words<s>_<a>, S_WordsTjvd<s>_<a>, Sura<key><n> of every built-in text).
"""
import pathlib, re, sys

ROOT = pathlib.Path(__file__).resolve().parent.parent
sys.path.insert(0, str(ROOT / "build"))
from quran_facts import AYAT, RUKU, JUZ, RUB, NAMES_AR, NAMES_TRANSLIT  # noqa: E402

SRC = ROOT / "src/main/java"
VALUES = pathlib.Path(sys.argv[1])
VALUES.mkdir(parents=True, exist_ok=True)
WORDS_PER_AYA = 3  # placeholder words per aya, the same count as the word tables in dosh.ha

# ---------------------------------------------------------------- reading the code's id lists
def kotlin_text(rel):
    return (SRC / rel).read_text(encoding="utf-8")


def id_lists(rel):
    """val NAME[: IntArray] = intArrayOf(R.array.a, 0, ...) -> {NAME: ['a', None, ...]}"""
    out = {}
    for m in re.finditer(r"val\s+(\w+)\s*(?::\s*IntArray)?\s*=\s*intArrayOf\(([^)]*)\)", kotlin_text(rel)):
        items = []
        for tok in m.group(2).split(","):
            tok = re.sub(r"//.*", "", tok).strip()
            if not tok:
                continue
            items.append(tok[len("R.array."):] if tok.startswith("R.array.") else None)
        out[m.group(1)] = items
    return out


ZAK = id_lists("ing/galgaev/quran/fragments/ZakladkiTabsFragment.kt")
EXT = id_lists("ing/galgaev/quran/fragments/CommonListExtFragment.kt")
KCH = id_lists("ing/galgaev/quran/tab_frags/KrepostChooser.kt")
FIND = id_lists("ing/galgaev/quran/find/FindAzkar.kt")
KEXL = kotlin_text("ing/galgaev/quran/azkar/fragments/KrepostExListFragment.kt")
KR_GROUPS = re.findall(r"R\.array\.(kr_\w+)", re.search(r"groupedIDs\s*=\s*intArrayOf\(([^)]*)\)", KEXL).group(1))

# chapter array -> its content arrays (CommonListFragment/CommonListExtFragment books)
BOOKS = {
    "sudjud_quran_chap": ZAK["sudjud_res_cont_names"],
    "know_Tauhid_chap": ZAK["know_Tauhid_cont_names"],
    "shahada_chap": ZAK["shahada_cont_names"],
    "umra_chapt": ZAK["umra_cont_names"],
    "opengrud_chap": ZAK["opengrud_cont_names"],
    "defense_chapt": ZAK["defense_cont_names"],
    "osnoveri_chapt": ZAK["osnoveri_cont_names"],
    "shirk_chap": EXT["shirk_res_cont_names"],
    "shirk_dua_chap": EXT["shirk_dua_res_cont_names"],
    "dua_Prorokov_chap": EXT["dua_Prorokov_cont_names"],
    "dua_Musulman_chap": EXT["dua_Musulman_cont_names"],
    "dua_Other_chap": EXT["dua_Other_cont_names"],
    "main_sira_chap": EXT["main_sira_cont_names"],
    "sahabi_sira_chap": EXT["sahabi_sira_cont_names"],
}
# expandable lists: element 0 is the group title array, one group per following element
GROUPS = {
    "shirk_exList_Group": ZAK["shirk_exList_res_names"],
    "dua_exList_Group": ZAK["duaExListResNames"],
    "sira_exList_Group": ZAK["siraExListResNames"],
    "dua_shirk_exList_Group": KCH["dua_exList_in_krepost_res_names"],
}
CONTENT = {c for lst in BOOKS.values() for c in lst if c}
AUDIO_FILES = {c for c in ZAK["osnoveri_audio_names"] if c}

# azkar book: page i of the reader is FindAzkar.AzkarPages[i] (krepost_content<chapter>_<sub>)
AZKAR_PAGES = FIND["azkarPages"]
MORNING, EVENING, MORE = FIND["azkarMorningPages"], FIND["azkarEveningPages"], FIND["azkarMorePages"]


def chap_sub(name):
    m = re.search(r"(\d+)_(\d+)$", name)
    return int(m.group(1)), int(m.group(2))


PAGE_OF = {n: i for i, n in enumerate(AZKAR_PAGES)}
SUBS = {}
for n in AZKAR_PAGES:
    c, s = chap_sub(n)
    SUBS.setdefault(c, []).append(s)
CHAPTERS = max(SUBS)
FIRST_PAGE = [min((PAGE_OF[n] for n in AZKAR_PAGES if chap_sub(n)[0] == c), default=0) for c in range(1, CHAPTERS + 1)]

# ---------------------------------------------------------------- items
def self_named(name, count):
    return [f"{name} {i}" for i in range(1, count + 1)]


def krepost_page(name):
    c, s = chap_sub(name)
    base = f"krepost_content{c}_{s}"
    page = PAGE_OF.get(name, PAGE_OF.get(base, FIRST_PAGE[c - 1]))
    total = len(SUBS.get(c, [s]))
    return [str(page), f"{c}_{total}_{s}", "1", "_DEF", f"{name} RU", f"{name} AR", f"{name} TRANS"]


def names_pages(pages):
    """99 names spread over the book's pages, two a page first, each by its number from 1:
    [[1, 2], [3, 4], ..., [99]]"""
    two = 99 - pages
    out, k = [], 1
    for p in range(pages):
        n = 2 if p < two else 1
        out.append(list(range(k, k + n)))
        k += n
    return out


def names_list(pages):
    page_of = {}
    for p, ids in enumerate(pages):
        for i in ids:
            page_of[i] = p + 1
    return [f"{page_of[i]}@Имя {i}@Ism {i}@اسم {i}" for i in range(1, 100)]


def juz_of_sura():
    out = []
    starts = [tuple(x) for x in JUZ]
    for s in range(1, 115):
        first = max(j for j in range(30) if starts[j] <= (s, 1)) + 1
        last = max(j for j in range(30) if starts[j] <= (s, AYAT[s - 1])) + 1
        out.append(",".join(str(j) for j in range(first, last + 1)))
    return out


def translation_timings(dir_name, sura):
    """Start (ms) of each aya of the sura in its whole-sura audio file (a translation, read by
    QuranAudioService.prepareTranslation, or a nice-read recitation, read by loadSuraTimings), a
    second an aya. kulime's files are cut by juz: there an aya's start is counted from the first aya
    of its juz."""
    def index(s, a):  # ayat before s:a in the whole Quran
        return sum(AYAT[:s - 1]) + a - 1
    juz_starts = [index(s, a) for s, a in JUZ]
    out = []
    for a in range(1, AYAT[sura - 1] + 1):
        i = index(sura, a)
        first = max(j for j in juz_starts if j <= i) if dir_name == "kulime" else index(sura, 1)
        out.append((i - first) * 1000)
    return out


def leap_year_rows():
    import datetime
    d, rows = datetime.date(2024, 1, 1), []
    while d.year == 2024:
        rows.append(f"{d.month}#{d.day}#5:00#6:30#12:30#15:30#18:30#20:00")
        d += datetime.timedelta(days=1)
    return rows


def ru_sura_names():
    t = kotlin_text("ing/galgaev/quran/texts/Replacer.kt")
    body = re.search(r"private val findWords = arrayOf\((.*?)\n\s*\)", t, re.S).group(1)
    return re.findall(r'"([^"]*)"', body)


NICE_READ = re.compile(r"^(abdurrashid_sufi|ahmad_nufays|ahmed_saoud|"
                       r"al_ossi|ar_rushood|fouad_juma|idrees_akbar|kolodec|mahmoud_al_maliki|meshari_al_baghli|mkhtar_al_haaj|"
                       r"mohamed_obada|mohammad_al_kurdi|mohammad_othman|muhammad_2muqit|muhammad_al_muqit|muhammad_alhaidan|"
                       r"muhammad_muqit|nufays|omar_hisham_al_arabi|qadir_al_kurdi|raad_muhammad_al_kurdi|saad_ezzaouit|"
                       r"saad_utaibi|salah_bukhatir|saud_al_nazhan|saeed_al_khateeb|ubayd_rabbani)(\d+)$")

# reciter lists: the names the code itself uses (its defaults, the nice-read rows) sit where it expects them
INTERVAL = [f"reciter_{i}" for i in range(72)]
INTERVAL[0], INTERVAL[31] = "Alafasy_128kbps", "Husary_Muallim_128kbps"
BEZINTERVAL = [f"reciter_full_{i}" for i in range(42)]
BEZINTERVAL[:4] = "nasser_bin_ali_alqatami", "khalifah_taniji", "yasser_ad-dussary", "abdulaziz_bin_saleh_alzahrani"
INCOMPLETE = ["reciter_part_0", "reciter_part_1"]

FIXED = {
    "chteci_value": INTERVAL, "chteci_title_lv": INTERVAL,
    "chteci_value_bezinterval": BEZINTERVAL, "chteci_timings_title_lv": BEZINTERVAL,
    "chteci_db_timings": BEZINTERVAL,  # each whole-sura reciter's timing base, named after the reciter
    "chteci_incomplete_value_bezinterval": INCOMPLETE, "chteci_incomplete_timings_title_lv": INCOMPLETE,
    "chteci_incomplete_surs_bezint_msg": self_named("chteci_incomplete_surs_bezint_msg", 2),
    "Suri_names_arab": NAMES_AR, "suranames_in_font": NAMES_AR,
    "sur_names_transliteration": NAMES_TRANSLIT,
    "quran_sura_nahoditsya_v_juze": juz_of_sura(),
    "background_title": [f"back_{i}" for i in range(43)],
    "theme_choose_title": self_named("theme", 17),
    "pwr_fx_presets": self_named("preset", 6),
    "page_mushaf_choose": self_named("mushaf", 8),
    "mail_subjects": self_named("mail_subjects", 2), "mail_text": self_named("mail_text", 2),
    "zubri_mode_title": self_named("zubri_mode_title", 3),
    "zubri_quantity_title": ["1", "2", "3", "5", "10", "20", "∞"],  # one per ZubriService.COUNTERS
    "kalama_ulyama": self_named("kalama_ulyama", 3),
    "aya_leftPanel": self_named("aya_leftPanel", 3),
    "hadis_names_chapter": self_named("hadis", 42),
    "hadis_arabic_counter": [f"الحديث {i}" for i in range(1, 43)],
    "hadis_rus_counter": [f"Хадис {i}" for i in range(1, 43)],
    "common_names": names_list([[i] for i in range(1, 100)]),
    "qahtani_names": names_list(names_pages(65)), "saadi_names": names_list(names_pages(55)),
    "qahtani_names_divide": [",".join(map(str, p)) for p in names_pages(65)],
    "saadi_names_divide": [",".join(map(str, p)) for p in names_pages(55)],
    "lamz_name_lamaz_ha": ["@string/lamz_fajr", "@string/lamz_imsak", "@string/lamz_dhuhr",
                           "@string/lamz_asr", "@string/lamz_maghrib", "@string/lamz_ishaa"],
    "lamaz_ha_moscow": leap_year_rows(), "lamaz_ha_mufti": leap_year_rows(), "lamaz_ha_sunna": leap_year_rows(),
    "krepost_chapters": self_named("krepost_chapter", CHAPTERS),
    "krepost_chapters_short": self_named("krepost_chapter", CHAPTERS),
    "krepost_exList_groups": self_named("krepost_group", len(KR_GROUPS)),
    "krepost_more_chapts": [str(i) for i in range(1, len(MORE) + 1)],
    "krepost_rukia": self_named("krepost_rukia", 1),
}
INT_FIXED = {
    "kol_ayatov": AYAT, "kol_ayatov_mushaf6": AYAT, "kol_ruku_v_sure": RUKU,
    "krepost_pages_corrector": FIRST_PAGE,
}
# azkar topic groups: chapter numbers 1..CHAPTERS (27 morning, -27 evening in the first group)
_rest = [c for c in range(1, CHAPTERS + 1) if c != 27]
_per = -(-len(_rest) // (len(KR_GROUPS) - 1))
for gi, g in enumerate(KR_GROUPS):
    INT_FIXED[g] = [27, -27] if gi == 0 else _rest[(gi - 1) * _per: gi * _per]


def items_for(name):
    """-> (tag, items)"""
    if name in INT_FIXED:
        return "integer-array", INT_FIXED[name]
    if name in FIXED:
        return "string-array", FIXED[name]
    m = re.fullmatch(r"(SuraUthmaniMe|SuraUthmaniTjvd|SuraUthmani|SuraSimpleExch|SuraTurki|SuraClean)(\d+)", name)
    if m:
        s = int(m.group(2))
        return "string-array", [f"{s}:{a} آية" for a in range(1, AYAT[s - 1] + 1)]
    m = re.fullmatch(r"ru_kuliev(\d+)", name)
    if m:
        s = int(m.group(1))
        return "string-array", [f"{s}:{a} аят" for a in range(1, AYAT[s - 1] + 1)]
    m = re.fullmatch(r"S_Words(?:Tjvd)?(\d+)_(\d+)", name)
    if m:
        return "string-array", [f"{m.group(1)}:{m.group(2)}:{w}" for w in range(1, WORDS_PER_AYA + 1)]
    m = re.fullmatch(r"juze_start_(\d+)", name)
    if m:
        return "integer-array", JUZ[int(m.group(1)) - 1]
    m = re.fullmatch(r"hisb_(\d+)", name)
    if m:
        return "integer-array", RUB[(int(m.group(1)) - 1) * 4]
    m = re.fullmatch(r"rub_(\d+)", name)
    if m:
        return "integer-array", RUB[int(m.group(1)) - 1]
    if name == "Rub":
        rows = []
        for g in range(30):
            q = [f"{s},{a}" for s, a in RUB[8 * g: 8 * g + 8]]
            rows += [q[0]] + q[0:4] + [q[4]] + q[4:8]
        return "string-array", rows
    if name == "quran_page_start":
        return "integer-array", page_starts()
    m = re.fullmatch(r"stranica_cont(\d+)", name)
    if m:  # the text pages (QTxtPageObjectAdapter): a title, then "sura,aya" of each aya on the page
        return "string-array", page_ayat(int(m.group(1)))
    if name == "sur_names_perevod":
        return "string-array", ru_sura_names()
    m = re.fullmatch(r"(ibrahim_walk|kulime|kulinew|tafime|tafnewime|az_musaev|galgai)(\d+)", name)
    m = m or NICE_READ.match(name)
    if m:
        return "integer-array", translation_timings(m.group(1), int(m.group(2)))
    if name in BOOKS:
        return "string-array", self_named(name, len(BOOKS[name]))
    if name in GROUPS:
        return "string-array", self_named(name, len(GROUPS[name]) - 1)
    if name in AUDIO_FILES:
        return "string-array", [f"{name}#0#0"]
    if name in CONTENT or re.fullmatch(r"(qahtani|saadi)_names_content\d+", name):
        return "string-array", [f"{name} text"]
    if re.fullmatch(r"krepost_(day_|night_)?content\d+_\d+", name):
        return "string-array", krepost_page(name)
    m = re.fullmatch(r"krepost_more_dua(\d+)", name)
    if m:
        n = m.group(1)
        return "string-array", [n, f"{name} RU", f"{name} AR", f"{name} TRANS", f"{name} comment"]
    m = re.fullmatch(r"hadis_navavi_content(\d+)", name)
    if m:
        n = m.group(1)
        return "string-array", [f"الحديث {n}", f"Хадис {n}"]
    m = re.fullmatch(r"hadis_naizust_cont(\d+)", name)
    if m:
        n = m.group(1)
        return "string-array", ["0$1", f"الحديث {n} 1", f"Хадис {n} 1", "1$2", f"الحديث {n} 2", f"Хадис {n} 2"]
    return None, None


def esc(s):
    if isinstance(s, int):
        return str(s)
    if s.startswith("@string/"):
        return s
    s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    s = s.replace("\\", "\\\\").replace("'", "\\'").replace('"', '\\"')
    if s[:1] in ("@", "?"):
        s = "\\" + s
    return s


def write(path, names, left_empty):
    out = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Written by build/make-arrays.py; edit that, not this. -->", "<resources>"]
    for n in names:
        tag, items = items_for(n)
        if tag is None:
            tag, items = "string-array", []
            left_empty.append(n)
        if not items:
            out.append(f'    <{tag} name="{n}" />')
            continue
        out.append(f'    <{tag} name="{n}">')
        out += [f"        <item>{esc(i)}</item>" for i in items]
        out.append(f"    </{tag}>")
    out.append("</resources>")
    path.write_text("\n".join(out) + "\n", encoding="utf-8")


def page_starts():
    """[sura, aya] of the first aya of each of the 604 pages, flat. A placeholder with the real juz
    starts (page 1 al-Fatiha, page 2 al-Baqara, juz k from page 20 * (k - 1) + 2) and the ayat spread
    evenly over the pages between them."""
    first = [0]
    for n in AYAT:
        first.append(first[-1] + n)
    index = lambda s, a: first[s - 1] + a - 1
    anchors = [(1, 0), (2, index(2, 1))] + [(20 * (k - 1) + 2, index(*JUZ[k - 1])) for k in range(2, 31)] + [(605, first[-1])]
    out = []
    for (p0, i0), (p1, i1) in zip(anchors, anchors[1:]):
        for p in range(p0, p1):
            i = i0 + (i1 - i0) * (p - p0) // (p1 - p0)
            s = next(s for s in range(1, 115) if first[s] > i)
            out += [s, i - first[s - 1] + 1]
    return out


def page_ayat(page):
    """[title, "s,a", ...]: the ayat of the page, from its start in page_starts() to the next page's."""
    st = page_starts()
    s, a = st[2 * page - 2], st[2 * page - 1]
    end = (st[2 * page], st[2 * page + 1]) if page < 604 else (115, 1)
    out = [f"stranica_cont{page}"]
    while (s, a) != end:
        out.append(f"{s},{a}")
        s, a = (s, a + 1) if a < AYAT[s - 1] else (s + 1, 1)
    return out


def main():
    base = [l.strip() for l in (ROOT / "build/array-names.txt").read_text().splitlines() if l.strip()]
    seen = set(base)
    texts = []
    for key in ("SuraUthmani", "SuraSimpleExch", "SuraTurki", "SuraClean"):
        texts += [f"{key}{s}" for s in range(1, 115)]
    texts += [f"{key}{s}_{a}" for key in ("S_Words", "S_WordsTjvd") for s in range(1, 115) for a in range(1, AYAT[s - 1] + 1)]
    extra = [f"hisb_{n}" for n in range(1, 61)] + [f"rub_{n}" for n in range(1, 241)] + ["quran_page_start"] + [f"stranica_cont{p}" for p in range(1, 605)]
    left = []
    write(VALUES / "arrays.xml", base + [n for n in extra if n not in seen], left)
    write(VALUES / "arrays_texts.xml", [n for n in texts if n not in seen], left)
    print("left empty (shape unknown):", " ".join(left) or "none")


if __name__ == "__main__":
    main()
