package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a SQLite 3 database file with one table (part of the stand-in server, not of the app): page 1 holds
 * sqlite_master, the table's rows fill leaf pages under one interior root page. Values: Integer, String or null.
 */
final class SqliteFile {

    interface Row {
        Object[] values(int sura, int aya);
    }

    private static final int PAGE = 4096;

    private SqliteFile() {
    }

    /** One row per aya of suras 1..suras. */
    static byte[] table(String name, String sql, Row row, int suras) {
        List<byte[]> records = new ArrayList<>();
        for (int s = 1; s <= suras; s++)
            for (int a = 1; a <= StandInServer.AYAS[s - 1]; a++) records.add(record(row.values(s, a)));

        // leaves: page 3.. ; root interior page: 2
        List<byte[]> leaves = new ArrayList<>();
        List<Long> lastRowids = new ArrayList<>();
        int i = 0;
        long rowid = 1;
        while (i < records.size()) {
            List<byte[]> cells = new ArrayList<>();
            int used = 8;
            while (i < records.size()) {
                byte[] rec = records.get(i);
                byte[] cell = concat(varint(rec.length), varint(rowid), rec);
                if (used + cell.length + 2 > PAGE) break;
                cells.add(cell);
                used += cell.length + 2;
                i++;
                rowid++;
            }
            leaves.add(page(0x0D, cells, 0, 0));
            lastRowids.add(rowid - 1);
        }
        List<byte[]> rootCells = new ArrayList<>();
        for (int l = 0; l < leaves.size() - 1; l++) rootCells.add(concat(int32(3 + l), varint(lastRowids.get(l))));
        byte[] root = page(0x05, rootCells, 3 + leaves.size() - 1, 0);

        byte[] master = record(new Object[]{"table", name, name, 2, sql});
        byte[] page1 = page(0x0D, List.of(concat(varint(master.length), varint(1), master)), 0, 100);
        int pages = 2 + leaves.size();
        byte[] h = header(pages);
        System.arraycopy(h, 0, page1, 0, 100);

        ByteArrayOutputStream out = new ByteArrayOutputStream(pages * PAGE);
        out.writeBytes(page1);
        out.writeBytes(root);
        for (byte[] leaf : leaves) out.writeBytes(leaf);
        return out.toByteArray();
    }

    private static byte[] header(int pages) {
        byte[] h = new byte[100];
        byte[] magic = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(magic, 0, h, 0, 16);
        h[16] = (byte) (PAGE >> 8);
        h[17] = (byte) PAGE;
        h[18] = 1;
        h[19] = 1;
        h[21] = 64;
        h[22] = 32;
        h[23] = 32;
        put32(h, 24, 1);
        put32(h, 28, pages);
        put32(h, 40, 1);
        put32(h, 44, 4);
        put32(h, 56, 1);
        put32(h, 92, 1);
        put32(h, 96, 3045000);
        return h;
    }

    /** A b-tree page; headerAt is 100 on page 1. */
    private static byte[] page(int type, List<byte[]> cells, int rightMost, int headerAt) {
        byte[] p = new byte[PAGE];
        int hdr = type == 0x05 ? 12 : 8;
        int content = PAGE;
        int ptr = headerAt + hdr;
        for (byte[] c : cells) {
            content -= c.length;
            System.arraycopy(c, 0, p, content, c.length);
            p[ptr++] = (byte) (content >> 8);
            p[ptr++] = (byte) content;
        }
        p[headerAt] = (byte) type;
        p[headerAt + 3] = (byte) (cells.size() >> 8);
        p[headerAt + 4] = (byte) cells.size();
        p[headerAt + 5] = (byte) (content >> 8);
        p[headerAt + 6] = (byte) content;
        if (type == 0x05) put32(p, headerAt + 8, rightMost);
        return p;
    }

    private static byte[] record(Object[] values) {
        ByteArrayOutputStream types = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) {
                types.writeBytes(varint(0));
            } else if (v instanceof Integer) {
                int n = (Integer) v;
                types.writeBytes(varint(4));
                body.writeBytes(int32(n));
            } else {
                byte[] s = v.toString().getBytes(StandardCharsets.UTF_8);
                types.writeBytes(varint(2L * s.length + 13));
                body.writeBytes(s);
            }
        }
        byte[] t = types.toByteArray();
        int headerLen = t.length + 1;
        if (headerLen > 127) headerLen++;
        return concat(varint(headerLen), t, body.toByteArray());
    }

    private static byte[] varint(long v) {
        if (v < 0x80) return new byte[]{(byte) v};
        byte[] tmp = new byte[9];
        int n = 0;
        while (v > 0) {
            tmp[n++] = (byte) (v & 0x7F);
            v >>>= 7;
        }
        byte[] out = new byte[n];
        for (int k = 0; k < n; k++) out[k] = (byte) (tmp[n - 1 - k] | (k < n - 1 ? 0x80 : 0));
        return out;
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static void put32(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }
}
