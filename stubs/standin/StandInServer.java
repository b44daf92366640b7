package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the download hosts the app names (media.example, audio.example, media.quran-audio.example,
 * www.quran-audio.example, download.quranicaudio.com, quran-files.example, files.example, media-host.example,
 * everyayah.com, android.quran.com, hadith-audio.example, audio-host.example, quran-audio.example) and the web APIs
 * api.open-meteo.com and api.mymemory.translated.net. Not part of the app.
 *
 * It serves, on 127.0.0.1 (https on 443 with the certificates in stubs/standin/server.p12, http on 80), files it makes
 * itself, chosen by the path alone:
 *   *.mp3, *.ogg                     a one-second silent MPEG-1 layer III file
 *   *.png                            a 220x540 PNG (a mushaf page: its rect table's ayat lie on it, at most 25 a page)
 *   /data/quranpngs/000_images.zip   a PNG per aya, named sura_aya.png (the aya images pack)
 *   /tdb/NAME.zip                    a zip holding the SQLite database NAME
 *   /tdb/NAME                        the SQLite database NAME: its table follows the name as DbLocalText reads it
 *                                    ("quran." verses_content, "quran-" translation, "quran_" translations with
 *                                    footnotes, "rectMushaf" the rect table: each aya on its page of the app's
 *                                    placeholder mushaf, one under another; otherwise tafsir), one row per aya
 *   /data/databases/audio/NAME.zip   a zip holding NAME.db, a whole-sura reciter's timing base as DbTimings reads
 *                                    it: table timings, each aya's start (ms) in its sura's file, a second an aya
 * Anything else is 404. HEAD gives the length; "Range: bytes=N-" gives 206 with the tail.
 * Two web APIs are answered from the request's query instead (StandInApis says how): /v1/forecast
 * (api.open-meteo.com, the weather line of the prayer times) and /get (api.mymemory.translated.net, the
 * dictionary's online translation).
 *
 * The JVM reaches it through jdk.net.hosts.file=stubs/standin/hosts and trusts it through
 * javax.net.ssl.trustStore=stubs/standin/trust.p12 (password "standin"); stubs/standin/make-keystore.sh makes both
 * key stores. By hand: java -cp target/classes standin.StandInServer (as root, for ports 80 and 443).
 */
public final class StandInServer {

    public static final String PASSWORD = "standin";
    /** Aya counts of the 114 suras. */
    public static final int[] AYAS = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110,
            98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85, 54, 53, 89, 59,
            37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28,
            28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
            11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6};

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    private static volatile boolean started;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/standin/server.p12"));
        System.out.println("stand-in serving on 127.0.0.1:443 (https) and :80 (http)");
        Thread.currentThread().join();
    }

    /** Starts the server; a port already taken is taken to be this server already running. */
    public static synchronized void start(File keyStore) throws Exception {
        if (started) return;
        InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpHandler handler = StandInServer::handle;
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "standin-https")));
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "standin-http")));
            http.start();
        } catch (BindException taken) {
            // already serving
        }
        started = true;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static SSLContext sslContext(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // NewSunX509 picks, among the keys, the certificate that names the host the client asks for (SNI).
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("NewSunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.equals("/v1/forecast") || path.equals("/get")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String[] answer = path.equals("/get") ? StandInApis.translate(q) : StandInApis.forecast(q);
                byte[] json = answer[1].getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(Integer.parseInt(answer[0]), json.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(json);
                }
                return;
            }
            byte[] body = CACHE.computeIfAbsent(path, StandInServer::make);
            if (body.length == 0) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            int from = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                from = Integer.parseInt(range.substring(6, range.length() - 1));
                if (from >= body.length) from = 0;
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg"
                    : "application/octet-stream";
            ex.getResponseHeaders().set("Content-Type", type);
            int code = 200;
            if (from > 0) {
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length - from));
                ex.sendResponseHeaders(code, -1);
                return;
            }
            ex.sendResponseHeaders(code, body.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        } finally {
            ex.close();
        }
    }

    /** The query's parameters, decoded (the last of a repeated name wins). */
    static Map<String, String> query(String raw) {
        Map<String, String> out = new java.util.HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(java.net.URLDecoder.decode(name, StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The file for a path; empty when the path is not served. */
    static byte[] make(String path) {
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".mp3") || name.endsWith(".ogg")) return mp3();
            if (name.endsWith(".png")) return png(220, 540);
            if (path.equals("/data/quranpngs/000_images.zip")) return ayaImagesZip();
            if (path.startsWith("/data/databases/audio/") && name.endsWith(".zip")) {
                return zip(Map.of(name.substring(0, name.length() - 4) + ".db", SqliteFile.table("timings",
                        "CREATE TABLE timings (sura INTEGER, ayah INTEGER, time INTEGER)",
                        (s, a) -> new Object[]{s, a, (a - 1) * 1000}, 114)));
            }
            if (path.startsWith("/tdb/") && !name.isEmpty()) {
                if (name.endsWith(".zip")) {
                    String inner = name.substring(0, name.length() - 4);
                    return zip(Map.of(inner, database(inner)));
                }
                return database(name);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new byte[0];
    }

    /** One second of silence: 38 MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono, all-zero side info. */
    public static byte[] mp3() {
        int frame = 144 * 128000 / 44100;
        byte[] out = new byte[frame * 38];
        for (int f = 0; f < 38; f++) {
            int o = f * frame;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB;
            out[o + 2] = (byte) 0x90;
            out[o + 3] = (byte) 0xC4;
        }
        return out;
    }

    public static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x33);
                raw.write(0x66);
                raw.write(0x99);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[raw.size() + 64];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] ayaImagesZip() throws IOException {
        byte[] png = png(8, 8);
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        for (int s = 1; s <= 114; s++)
            for (int a = 1; a <= AYAS[s - 1]; a++) files.put(s + "_" + a + ".png", png);
        return zip(files);
    }

    public static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Sura and aya where each juz starts (2..30). */
    private static final int[][] JUZ = {{2, 142}, {2, 253}, {3, 93}, {4, 24}, {4, 148}, {5, 82}, {6, 111}, {7, 88},
            {8, 41}, {9, 93}, {11, 6}, {12, 53}, {15, 1}, {17, 1}, {18, 75}, {21, 1}, {23, 1}, {25, 21}, {27, 56},
            {29, 46}, {33, 31}, {36, 28}, {39, 32}, {41, 47}, {46, 1}, {51, 31}, {58, 1}, {67, 1}, {78, 1}};

    /**
     * The first aya (counted over the whole Quran from 0) of pages 1..604, and 6236 at 605: the placeholder mushaf
     * that build/make-arrays.py lays out for the app (page 1 al-Fatiha, page 2 al-Baqara, juz k from page
     * 20 (k - 1) + 2, the ayat spread evenly between), so that the rectangles fall on the pages the app shows.
     */
    static int[] pageStarts(int[] first) {
        int[][] anchors = new int[32][];
        anchors[0] = new int[]{1, 0};
        anchors[1] = new int[]{2, first[1]};
        for (int k = 2; k <= 30; k++) anchors[k] = new int[]{20 * (k - 1) + 2, first[JUZ[k - 2][0] - 1] + JUZ[k - 2][1] - 1};
        anchors[31] = new int[]{605, first[114]};
        int[] start = new int[606];
        for (int n = 0; n < 31; n++) {
            int p0 = anchors[n][0], i0 = anchors[n][1], p1 = anchors[n + 1][0], i1 = anchors[n + 1][1];
            for (int p = p0; p < p1; p++) start[p] = i0 + (i1 - i0) * (p - p0) / (p1 - p0);
        }
        start[605] = first[114];
        return start;
    }

    /** A database for a text or rect key, its table chosen as DbLocalText.setDdAttribute and DbRectHelper read it. */
    public static byte[] database(String key) {
        String text = key + " %d:%d";
        if (key.startsWith("rectMushaf")) {
            int[] first = new int[115];
            for (int s = 1; s <= 114; s++) first[s] = first[s - 1] + AYAS[s - 1];
            int[] start = pageStarts(first);
            return SqliteFile.table("rect",
                    "CREATE TABLE rect (page INTEGER, sura INTEGER, aya INTEGER, left INTEGER, top INTEGER, "
                            + "right INTEGER, bottom INTEGER, line_number INTEGER, position INTEGER)",
                    (s, a) -> {
                        int i = first[s - 1] + a - 1, page = 1;
                        while (start[page + 1] <= i) page++;
                        int j = i - start[page] + 1;
                        return new Object[]{page, s, a, 10, 20 * j, 200, 20 * j + 18, j, j};
                    }, 114);
        }
        if (key.contains("quran.")) {
            return SqliteFile.table("verses_content", "CREATE TABLE verses_content (c0sura INTEGER, c1ayah INTEGER, c2text TEXT)",
                    (s, a) -> new Object[]{s, a, String.format(text, s, a)}, 114);
        }
        if (key.contains("quran-")) {
            return SqliteFile.table("translation", "CREATE TABLE translation (sura INTEGER, ayat INTEGER, text TEXT)",
                    (s, a) -> new Object[]{s, a, String.format(text, s, a)}, 114);
        }
        if (key.contains("quran_")) {
            return SqliteFile.table("translations",
                    "CREATE TABLE translations (sura INTEGER, aya INTEGER, translation TEXT, footnotes TEXT)",
                    (s, a) -> new Object[]{s, a, String.format(text, s, a), a == 1 ? "[1] note " + s : ""}, 114);
        }
        return SqliteFile.table("tafsir", "CREATE TABLE tafsir (sura INTEGER, aya INTEGER, text TEXT)",
                (s, a) -> new Object[]{s, a, String.format(text, s, a)}, 114);
    }
}
