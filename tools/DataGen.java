import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.CRC32;

/**
 * Writes the app's data from the readable sources under tools/data/:
 *   src/main/assets/dsxxz.bin   the link library of 10 slots read by MyDoushuxuezi,
 *   stubs/content/...           each content set (a BaseLib at offset 0) with its version.txt.
 * Run from the project root: java tools/DataGen.java
 * Formats as com.alvonex.mylibrary reads them: int32 little-endian, text UTF-16LE.
 */
public class DataGen {
    static Path root;
    /** char -> its fields from chars.txt, in file order */
    static final Map<String, String[]> chars = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        root = Paths.get(args.length > 0 ? args[0] : ".");
        // Read while chars is still empty, so checkChars lets chars.txt through; every later
        // source is checked against it.
        for (String[] f : table("chars.txt")) chars.put(f[0], f);

        // The array index is the slot number; slot 0 is the bookshelf.
        byte[][] slots = {
            baseLib(tree(lines("bookshelf.txt"))),
            hzInfo(),
            pinyin(true),
            pinyin(false),
            strokeTree(),
            radicalTree(),
            searchLib(),
            dictionary("dict_characters.txt", 0x10001),
            dictionary("dict_ancient.txt", 0x10002),
            dictionary("dict_synant.txt", 0x10003),
        };
        Out link = new Out();
        link.i32(0);                                  // version stamp, set below
        // The first slot starts after the stamp and 10 {length, offset} pairs: 4 + 10 × 8 = 84.
        int off = 4 + slots.length * 8;
        for (byte[] s : slots) {
            link.i32(s.length);
            link.i32(off);
            off += s.length;
        }
        for (byte[] s : slots) link.bytes(s);
        byte[] bin = link.toBytes();
        CRC32 crc = new CRC32();
        // The CRC covers everything after the stamp and becomes the stamp, so any change in a slot
        // changes it.
        crc.update(bin, 4, bin.length - 4);
        Out.put(bin, 0, (int) crc.getValue());
        write(root.resolve("src/main/assets/dsxxz.bin"), bin);

        // content sets: each source names its file on the content server and its version
        try (var dir = Files.list(root.resolve("tools/data/content"))) {
            // Sorted for a fixed order; a later source naming the same @file overwrites an earlier
            // one's output.
            for (Path p : dir.sorted().toList()) contentSet(p);
        }
    }

    // ---------------------------------------------------------------- sources

    static List<String> lines(String name) throws IOException {
        return lines(root.resolve("tools/data").resolve(name));
    }

    static List<String> lines(Path p) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            // Only lines whose first character is # are comments; an indented # line is kept.
            if (l.isBlank() || l.startsWith("#")) continue;
            checkChars(l, p);
            out.add(l);
        }
        return out;
    }

    static List<String[]> table(String name) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : lines(name)) out.add(fields(l));
        return out;
    }

    static String[] fields(String l) {
        // The -1 keeps trailing empty fields, so field numbers stay fixed; the trim also drops
        // indentation.
        String[] f = l.trim().split("\\|", -1);
        for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
        return f;
    }

    /** Every Chinese character that the data shows must be one of the data set's (radicals aside). */
    static void checkChars(String l, Path p) {
        if (chars.isEmpty() || p.endsWith("radicals.txt")) return;
        for (int i = 0; i < l.length(); i++) {
            char c = l.charAt(i);
            // Only U+3400..U+9FFF is checked; other code units, surrogate halves included, pass.
            if (c >= 0x3400 && c <= 0x9FFF && !chars.containsKey(String.valueOf(c)))
                throw new IllegalStateException(p.getFileName() + ": " + c + " is not in chars.txt: " + l);
        }
    }

    static String[] readings(String hz) {
        // Readings are space-separated; a character missing from chars.txt fails here with
        // NullPointerException.
        return chars.get(hz)[1].split(" ");
    }

    // ---------------------------------------------------------------- placeholders

    /** A short silent MP3: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) with empty audio. */
    static byte[] silentMp3(int frames) {
        Out o = new Out();
        for (int n = 0; n < frames; n++) {
            o.bytes(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4});
            // At 128 kbit/s and 44.1 kHz a layer III frame without padding is 144 × 128000 / 44100
            // = 417 bytes (rounded down): 4 of header and 413 zeros.
            o.bytes(new byte[413]);
        }
        return o.toBytes();
    }

    /** A plain picture of one solid colour. */
    static byte[] png(String rgb) throws IOException {
        BufferedImage img = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
        int c = Integer.parseInt(rgb, 16);
        for (int y = 0; y < 128; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- BaseLib

    /** One catalogue item: its contents by index (String or byte[]) and its children. */
    static class Item {
        final Map<Integer, Object> c = new TreeMap<>();
        final List<Item> kids = new ArrayList<>();

        Item(Object... contents) {
            // Null fields are left out, but later fields keep their numbers, which are the content
            // table indexes.
            for (int i = 0; i < contents.length; i++) if (contents[i] != null) c.put(i, contents[i]);
        }

        Item add(Item k) {
            kids.add(k);
            return this;
        }
    }

    /**
     * An indented tree: two spaces a level, fields separated by "|" and numbered from 0;
     * "@png RRGGBB" is a placeholder picture, "@mp3" a silent clip ("@mp3 N" one of N frames, 10
     * otherwise), an empty field is absent.
     */
    static List<Item> tree(List<String> src) throws IOException {
        List<Item> top = new ArrayList<>();
        List<Item> path = new ArrayList<>();
        for (String l : src) {
            if (l.startsWith("@")) continue;
            // Leading whitespace over two; an odd count rounds down, so three spaces is depth 1.
            int depth = (l.length() - l.stripLeading().length()) / 2;
            String[] f = fields(l);
            Object[] v = new Object[f.length];
            for (int i = 0; i < f.length; i++) {
                if (f[i].isEmpty()) continue;
                if (f[i].startsWith("@png ")) v[i] = png(f[i].substring(5));
                else if (f[i].startsWith("@mp3")) v[i] = silentMp3(f[i].length() > 4 ? Integer.parseInt(f[i].substring(5)) : 10);
                else v[i] = f[i];
            }
            Item it = new Item(v);
            while (path.size() > depth) path.remove(path.size() - 1);
            // A line may be at most one level below the line before; a deeper one fails with
            // IndexOutOfBoundsException.
            if (depth == 0) top.add(it);
            else path.get(depth - 1).add(it);
            path.add(it);
        }
        return top;
    }

    /**
     * BaseLibClass: a 512-byte header (VerNo, Lang, CodeType, MaxContentNum, IndexAddr, 0,
     * WordFlagAddr, then 17 content tables at 28+8k), the catalogue (CatalogueClass's layout),
     * the 17 tables (one offset a record, -1 = absent) and the contents (int length in UTF-16
     * units for text or bytes for binary data, then the data).
     */
    static byte[] baseLib(List<Item> top) {
        List<Item> recs = new ArrayList<>();
        // Each sibling list gets consecutive numbers before its descendants: top A, B with kids
        // A1, A2 and B1 number A, B, A1, A2, B1.
        number(top, recs);
        int n = recs.size();
        Out o = new Out();
        o.i32(1); o.i32(35); o.i32(1); o.i32(n); o.i32(512);
        o.pad(512);
        // catalogue
        int c = o.pos();
        // Levels, widest sibling list, then 12: the root node's offset from the catalogue start,
        // right after these three ints.
        o.i32(levels(top)); o.i32(maxItems(top)); o.i32(12);
        writeNode(o, c, top, recs);
        // content tables
        int[] tables = new int[17];
        for (int k = 0; k < 17; k++) {
            tables[k] = o.pos();
            // n + 1 entries a table, all absent until a record's content fills its slot.
            for (int r = 0; r <= n; r++) o.i32(-1);
        }
        for (int r = 0; r < n; r++) {
            for (Map.Entry<Integer, Object> e : recs.get(r).c.entrySet()) {
                // Offsets are from the BaseLib's start; a field number above 16 has no table and
                // fails here.
                o.set(tables[e.getKey()] + r * 4, o.pos());
                if (e.getValue() instanceof String s) {
                    o.i32(s.length());
                    o.bytes(s.getBytes(StandardCharsets.UTF_16LE));
                } else {
                    byte[] b = (byte[]) e.getValue();
                    o.i32(b.length);
                    o.bytes(b);
                }
                o.align();
            }
        }
        // Table k's address goes at 28 + 8k; the other int of each pair stays 0.
        for (int k = 0; k < 17; k++) o.set(28 + k * 8, tables[k]);
        return o.toBytes();
    }

    static void number(List<Item> items, List<Item> recs) {
        for (Item it : items) recs.add(it);
        for (Item it : items) number(it.kids, recs);
    }

    static int levels(List<Item> items) {
        int d = 0;
        for (Item it : items) d = Math.max(d, levels(it.kids));
        return items.isEmpty() ? 0 : d + 1;
    }

    static int maxItems(List<Item> items) {
        int m = items.size();
        for (Item it : items) m = Math.max(m, maxItems(it.kids));
        return m;
    }

    /**
     * A node: count, then 12 bytes an item {has children 0/1, record number, child node offset};
     * child nodes follow all siblings.
     */
    static void writeNode(Out o, int c, List<Item> items, List<Item> recs) {
        int at = o.pos();
        o.i32(items.size());
        for (Item it : items) {
            o.i32(it.kids.isEmpty() ? 0 : 1);
            o.i32(indexOf(recs, it));
            o.i32(-1);
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).kids.isEmpty()) continue;
            // Child offsets count from the catalogue start: a root node of 2 items takes 4 + 24 =
            // 28 bytes, so the first child node is at 12 + 28 = 40.
            o.set(at + 4 + i * 12 + 8, o.pos() - c);
            writeNode(o, c, items.get(i).kids, recs);
        }
    }

    static int indexOf(List<Item> recs, Item it) {
        for (int i = 0; i < recs.size(); i++) if (recs.get(i) == it) return i;
        throw new IllegalStateException();
    }

    // ---------------------------------------------------------------- slot 1: HZInfo

    /** An index of 8-byte entries {code, offset} for U+4E00..U+FAD9, each to a small BaseLib. */
    static byte[] hzInfo() throws IOException {
        int first = 0x4E00, last = 0xFAD9;
        Out o = new Out();
        // 0xFAD9 - 0x4E00 + 1 = 44250 entries, 354000 bytes of index before any data.
        o.pad((last - first + 1) * 8);
        // codes without data point to a library whose catalogue has no root, so it does not open
        int none = o.pos();
        // Record count 0 and a catalogue of 12 zero bytes.
        o.i32(1); o.i32(35); o.i32(1); o.i32(0); o.i32(512);
        o.pad(none + 512 + 12);
        for (int code = first; code <= last; code++) {
            o.set((code - first) * 8, code);
            o.set((code - first) * 8 + 4, none);
        }
        for (String[] f : chars.values()) {
            // Each chars.txt character must be one UTF-16 unit in U+4E00..U+FAD9, the index's
            // range.
            int code = f[0].charAt(0);
            o.set((code - first) * 8 + 4, o.pos());
            // One record: fields 0-7 of chars.txt, with 画 after the stroke count, and the stroke
            // blob as content 8.
            o.bytes(baseLib(List.of(new Item(f[0], f[1], f[2] + "画", f[3], f[4], f[5], f[6], f[7],
                    strokes(Integer.parseInt(f[2]))))));
            o.align();
        }
        return o.toBytes();
    }

    /**
     * StrokesClass's blob: "STROKES\0", W, H, N, N stroke offsets; a stroke: one sub-stroke
     * {Direction, StartX, StartY, w, h, size, 1-bpp rows}. Each stroke is one plain bar, across
     * (left to right) and down (top to bottom) in turn.
     */
    static byte[] strokes(int n) {
        int size = 96;
        Out o = new Out();
        // The two ints are "STROKES\0" in little-endian order, then W = H = 96 and N.
        o.i32(0x4F525453); o.i32(0x0053454B); o.i32(size); o.i32(size); o.i32(n);
        int table = o.pos();
        o.pad(table + n * 4);
        // Even strokes go across, odd ones down: n = 5 gives 3 across (y = 8, 34, 61) and 2 down
        // (x = 10, 48).
        int across = (n + 1) / 2, down = n / 2;
        for (int s = 0; s < n; s++) {
            o.set(table + s * 4, o.pos());
            o.i32(1);
            // Absolute offset of the one sub-stroke, which starts right after this int.
            o.i32(o.pos() + 4);
            boolean horizontal = s % 2 == 0;
            int slot = s / 2;
            int x, y, w, h;
            if (horizontal) {
                x = 6; w = size - 12; h = 4;
                y = 8 + slot * (size - 16) / Math.max(1, across);
            } else {
                y = 6; h = size - 12; w = 4;
                x = 10 + slot * (size - 20) / Math.max(1, down);
            }
            // Rows round up to whole bytes, set from the high bit: w = 84 gives 11 bytes a row,
            // the last 0xF0; w = 4 one byte, 0xF0.
            int bpl = (w + 7) / 8;
            o.i32(horizontal ? 1 : 0); o.i32(x); o.i32(y); o.i32(w); o.i32(h); o.i32(bpl * h);
            for (int row = 0; row < h; row++)
                for (int b = 0; b < bpl; b++) {
                    int bits = Math.min(8, w - b * 8);
                    o.u8((0xFF << (8 - bits)) & 0xFF);
                }
            o.align();
        }
        return o.toBytes();
    }

    // ---------------------------------------------------------------- slots 2, 3: HZPinyin

    /** The syllables in HZPinyinClass's letter groups (a b c d e f g h j k l m n o p q r s t w x y z). */
    static final String SYLLABLES =
        "a ai an ang ao "
        + "ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu "
        + "ca cai can cang cao ce cen ceng ci cong cou cu cuan cui cun cuo cha chai chan chang chao che chen "
        + "cheng chi chong chou chu chua chuai chuan chuang chui chun chuo "
        + "da dai dan dang dao de dei den deng di dia dian diao die ding diu dong dou du duan dui dun duo "
        + "e ei en eng er "
        + "fa fan fang fei fen feng fo fou fu "
        + "ga gai gan gang gao ge gei gen geng gong gou gu gua guai guan guang gui gun guo "
        + "ha hai han hang hao he hei hen heng hm hong hou hu hua huai huan huang hui hun huo "
        + "ji jia jian jiang jiao jie jin jing jiong jiu ju juan jue jun "
        + "ka kai kan kang kao ke kei ken keng kong kou ku kua kuai kuan kuang kui kun kuo "
        + "la lai lan lang lao le lei leng li lia lian liang liao lie lin ling liu lo long lou lu luan lun luo lü lüe "
        + "ma mai man mang mao me mei men meng mi mian miao mie min ming miu mo mou mu "
        + "na nai nan nang nao ne nei nen neng ni nian niang niao nie nin ning niu nong nou nu nuan nun nuo nü nüe "
        + "o ou "
        + "pa pai pan pang pao pei pen peng pi pian piao pie pin ping po pou pu "
        + "qi qia qian qiang qiao qie qin qing qiong qiu qu quan que qun "
        + "ran rang rao re ren reng ri rong rou ru ruan rui run ruo "
        + "sa sai san sang sao se sen seng si song sou su suan sui sun suo sha shai shan shang shao she shei shen "
        + "sheng shi shou shu shua shuai shuan shuang shui shun shuo "
        + "ta tai tan tang tao te tei teng ti tian tiao tie ting tong tou tu tuan tui tun tuo "
        + "wa wai wan wang wei wen weng wo wu "
        + "xi xia xian xiang xiao xie xin xing xiong xiu xu xuan xue xun "
        + "ya yan yang yao ye yi yin ying yo yong you yu yuan yue yun "
        + "za zai zan zang zao ze zei zen zeng zi zong zou zu zuan zui zun zuo zha zhai zhan zhang zhao zhe "
        + "zhei zhen zheng zhi zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun zhuo";

    static final String VOWELS = "aoeiuü";
    static final String[] MARKED = {"āáǎà", "ōóǒò", "ēéěè", "īíǐì", "ūúǔù", "ǖǘǚǜ"};

    /** The syllable with the mark of tone 1-4 on its main vowel. */
    static String mark(String syl, int tone) {
        // Mark goes on a, else e, else the o of ou, else the last vowel: liu gives liú, gui guì;
        // hm has none and stays.
        int at = syl.indexOf('a');
        if (at < 0) at = syl.indexOf('e');
        if (at < 0) at = syl.indexOf("ou");
        if (at < 0) for (int i = 0; i < syl.length(); i++) if (VOWELS.indexOf(syl.charAt(i)) >= 0) at = i;
        if (at < 0) return syl;
        char m = MARKED[VOWELS.indexOf(syl.charAt(at))].charAt(tone - 1);
        return syl.substring(0, at) + m + syl.substring(at + 1);
    }

    static String initial(String syl) {
        // Two-letter initials come first so zh is not read as z; y and w count as initials.
        for (String i : new String[]{"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k",
                "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"})
            if (syl.startsWith(i) && syl.length() > i.length()) return i;
        return "";
    }

    /**
     * HZPinyinClass's library: root item 0 holds every entry, 5 a syllable (tones 1-4, then the
     * plain syllable as its label). Contents: 0 the pinyin, 1 its spelling out, 2 the data set's
     * characters of that reading (slot 2 only), 3 a clip where the data set has the reading.
     */
    static byte[] pinyin(boolean withChars) {
        Map<String, StringBuilder> hz = new LinkedHashMap<>();
        for (String c : chars.keySet())
            for (String r : readings(c)) hz.computeIfAbsent(r, k -> new StringBuilder()).append(c);
        Item all = new Item("拼音");
        // One clip for every entry; baseLib writes its bytes into each record.
        byte[] clip = silentMp3(10);
        for (String syl : SYLLABLES.split(" ")) {
            String ini = initial(syl);
            for (int t = 1; t <= 5; t++) {
                String py = t == 5 ? syl : mark(syl, t);
                // zhang, tone 1: zh-āng-zhāng; a syllable with no initial is just its pinyin.
                String spell = ini.isEmpty() ? py : ini + "-" + py.substring(ini.length()) + "-" + py;
                // Readings in chars.txt must be written as mark() writes them, the neutral tone
                // unmarked, to match.
                StringBuilder h = hz.get(py);
                all.add(new Item(py, spell, withChars && h != null ? h.toString() : null, h != null ? clip : null));
            }
        }
        // 2060 = 412 syllables × 5 tones; an edit to SYLLABLES must keep that count or change it
        // here.
        if (all.kids.size() != 2060) throw new IllegalStateException("pinyin entries: " + all.kids.size());
        return baseLib(List.of(all));
    }

    // ---------------------------------------------------------------- slots 4, 5: search trees

    static Item charItem(String c) {
        return new Item(c, readings(c)[0]);
    }

    /** Stroke count -> radical -> characters; the count reads as HZInfo's content 2. */
    static byte[] strokeTree() {
        Map<Integer, Map<String, Item>> byCount = new TreeMap<>();
        for (String[] f : chars.values())
            byCount.computeIfAbsent(Integer.parseInt(f[2]), k -> new LinkedHashMap<>())
                   .computeIfAbsent(f[3], r -> new Item(r)).add(charItem(f[0]));
        List<Item> top = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Item>> e : byCount.entrySet()) {
            Item g = new Item(e.getKey() + "画");
            e.getValue().values().forEach(g::add);
            top.add(g);
        }
        return baseLib(top);
    }

    /** Radical group -> radical -> strokes beside the radical -> characters. */
    static byte[] radicalTree() throws IOException {
        List<Item> top = new ArrayList<>();
        for (String[] g : table("radicals.txt")) {
            Item group = new Item(g[0]);
            for (String rad : g[1].split(" ")) {
                // A group's label must be its stroke count followed by 画, as 3画.
                int radStrokes = Integer.parseInt(g[0].replace("画", ""));
                Map<Integer, Item> rest = new TreeMap<>();
                // Strokes beside the radical = the character's count minus the radical's, in
                // ascending order.
                for (String[] f : chars.values())
                    if (f[3].equals(rad))
                        rest.computeIfAbsent(Integer.parseInt(f[2]) - radStrokes, k -> new Item(k + "画"))
                            .add(charItem(f[0]));
                // Every listed radical needs a character; a character whose radical is not listed
                // is left out without error.
                if (rest.isEmpty()) throw new IllegalStateException("radical without characters: " + rad);
                Item r = new Item(rad);
                rest.values().forEach(r::add);
                group.add(r);
            }
            top.add(group);
        }
        return baseLib(top);
    }

    // ---------------------------------------------------------------- slot 6: SearchLib

    /**
     * SearchLibClass: header (VerNo, Lang, CodeType, word count, main word table; content table f
     * at 24+8f; at 116 one sort table and its address), the words in code order (the sort table
     * weighs each UTF-16 unit by its code), content 0 = the word's pinyin.
     */
    static byte[] searchLib() throws IOException {
        // String order is UTF-16 unit order, the order that the sort table's weights (each unit
        // its own code) give.
        TreeMap<String, String> words = new TreeMap<>();
        for (String c : chars.keySet()) words.put(c, readings(c)[0]);
        // A words.txt line for a single character replaces that character's first reading.
        for (String[] f : table("words.txt")) {
            // One syllable for each UTF-16 unit of the word.
            if (f[1].split(" ").length != f[0].length()) throw new IllegalStateException("words.txt: " + f[0]);
            words.put(f[0], f[1]);
        }
        int n = words.size();
        Out o = new Out();
        o.i32(1); o.i32(35); o.i32(1); o.i32(n); o.i32(256);
        o.pad(256);
        o.set(116, 1);
        int mainTable = o.pos();
        o.pad(mainTable + n * 4);
        int pyTable = o.pos();
        o.pad(pyTable + n * 4);
        o.set(16, mainTable);
        o.set(24, pyTable);
        int i = 0;
        for (Map.Entry<String, String> w : words.entrySet()) {
            o.set(mainTable + i * 4, o.pos());
            o.i32(w.getKey().length()); o.bytes(w.getKey().getBytes(StandardCharsets.UTF_16LE)); o.align();
            o.set(pyTable + i * 4, o.pos());
            o.i32(w.getValue().length()); o.bytes(w.getValue().getBytes(StandardCharsets.UTF_16LE)); o.align();
            i++;
        }
        o.set(120, o.pos());
        // 0x20000 units: weight c for each unit c below 0x10000, then 65536 zeros; 256 KiB in all.
        for (int c = 0; c < 0x20000; c++) o.u16(c < 0x10000 ? c : 0);
        return o.toBytes();
    }

    // ---------------------------------------------------------------- slots 7-9: dictionaries

    /**
     * Sort table 0 of the dictionaries: the data set's characters (and 啊, the list's anchor for an
     * empty input) in pinyin order before every other character, which keeps its own code.
     */
    static int[] dictWeights() {
        int[] w = new int[0x10000];
        for (int c = 0; c < w.length; c++) w[c] = c;
        List<String> order = new ArrayList<>(chars.keySet());
        // Equal plain readings fall to the marked ones in UTF-16 order, so á (U+00E1) sorts before
        // ā (U+0101); equal readings keep chars.txt order.
        order.sort(Comparator.comparing((String c) -> plain(readings(c)[0])).thenComparing(c -> readings(c)[0]));
        // If 啊 is in chars.txt, the loop below gives it its pinyin place instead.
        w['啊'] = 1;
        // Weights from 2 up lie below the CJK codes, so the data set's characters sort first.
        for (int i = 0; i < order.size(); i++) w[order.get(i).charAt(0)] = 2 + i;
        return w;
    }

    static String plain(String py) {
        StringBuilder b = new StringBuilder();
        for (char ch : py.toCharArray()) {
            int v = -1;
            for (int k = 0; k < MARKED.length; k++) if (MARKED[k].indexOf(ch) >= 0) v = k;
            b.append(v < 0 ? ch : VOWELS.charAt(v));
        }
        return b.toString();
    }

    record Title(String text, int flag, List<List<String>> exps) {}

    record Entry(String word, String attr, List<Title> titles) {}

    /**
     * DictOpenClass's dictionary: a 176-byte header, 3 sort tables of 65536 units, the word index
     * (32 bytes a word: Flag, MainWordLen, MainWordAddr, AttrFlag, AttrLen, AttrAddr, ContentLen,
     * ContentAddr), the words and attributes (UTF-16LE, no length), and a "DictExp" record a word.
     */
    static byte[] dictionary(String src, int dictNo) throws IOException {
        List<Entry> entries = new ArrayList<>();
        for (String l : lines(src)) {
            // "== word | attr" starts an entry; "*py " and "* " start a title, "- " an
            // explanation, "+ " adds a line to the last explanation.
            if (l.startsWith("== ")) {
                String[] f = fields(l.substring(3));
                entries.add(new Entry(f[0], f[1], new ArrayList<>()));
            } else {
                // A title or line before the first entry or title fails with
                // IndexOutOfBoundsException.
                List<Title> ts = entries.get(entries.size() - 1).titles();
                if (l.startsWith("*py ")) ts.add(new Title(l.substring(4), 0x2001, new ArrayList<>()));
                else if (l.startsWith("* ")) ts.add(new Title(l.substring(2), 0, new ArrayList<>()));
                else if (l.startsWith("- ")) ts.get(ts.size() - 1).exps().add(new ArrayList<>(List.of(l.substring(2))));
                else if (l.startsWith("+ ")) {
                    List<List<String>> ex = ts.get(ts.size() - 1).exps();
                    ex.get(ex.size() - 1).add(l.substring(2));
                } else throw new IllegalStateException(src + ": " + l);
            }
        }
        int[] w = dictWeights();
        entries.sort((a, b) -> {
            for (int i = 0; i < Math.min(a.word().length(), b.word().length()); i++) {
                int d = w[a.word().charAt(i)] - w[b.word().charAt(i)];
                if (d != 0) return d;
            }
            return a.word().length() - b.word().length();
        });
        int n = entries.size();
        Out o = new Out();
        o.i32(1);
        o.bytes("DictTag\0".getBytes(StandardCharsets.UTF_8));
        o.pad(44);
        o.i32(0); o.i32(dictNo); o.i32(0); o.i32(0); o.i32(35); o.i32(35);
        // Header: 1 at 0, DictTag\0 at 4, dictNo at 48, two 35s at 60 and 64, padded to 176.
        o.pad(176);
        o.set(68, o.pos());
        // Sort tables at 176: three of 65536 units, 393216 bytes, only table 0 filled; the word
        // index follows at 393392.
        for (int t = 0; t < 3; t++) for (int c = 0; c < 0x10000; c++) o.u16(t == 0 ? w[c] : 0);
        int maxLen = 0;
        int index = o.pos();
        o.pad(index + n * 32);
        for (int i = 0; i < n; i++) {
            Entry e = entries.get(i);
            int at = index + i * 32;
            maxLen = Math.max(maxLen, e.word().length());
            // Word and attribute lengths are in UTF-16 units, the content length in bytes; Flag at
            // +0 stays 0, AttrFlag is 1.
            o.set(at + 4, e.word().length()); o.set(at + 8, o.pos());
            o.bytes(e.word().getBytes(StandardCharsets.UTF_16LE)); o.align();
            o.set(at + 12, 1); o.set(at + 16, e.attr().length()); o.set(at + 20, o.pos());
            o.bytes(e.attr().getBytes(StandardCharsets.UTF_16LE)); o.align();
            byte[] exp = dictExp(e);
            o.set(at + 24, exp.length); o.set(at + 28, o.pos());
            o.bytes(exp); o.align();
        }
        // 72 and 76 hold the longest word in units, 84 the word count, 92 the index address.
        o.set(72, maxLen); o.set(76, maxLen); o.set(84, n); o.set(92, index);
        return o.toBytes();
    }

    /**
     * DictExpClass's record: "DictExp\0", voice -1, TitleNum at 28, title offsets from 32; a title:
     * ExpNum, its text, ExpNum line blocks; a line block: LineNum, LineNum texts; a text: Flag,
     * byte length, UTF-16LE. Offsets are from the record's start.
     */
    static byte[] dictExp(Entry e) {
        Out o = new Out();
        // The two ints are "DictExp\0" in little-endian order; -1 at 8 is the voice.
        o.i32(0x74636944); o.i32(0x00707845); o.i32(-1);
        o.pad(28);
        o.i32(e.titles().size());
        int titles = o.pos();
        o.pad(titles + e.titles().size() * 4);
        for (int t = 0; t < e.titles().size(); t++) {
            Title ti = e.titles().get(t);
            o.set(titles + t * 4, o.pos());
            int block = o.pos();
            o.i32(ti.exps().size());
            o.i32(0);
            o.pad(block + 8 + ti.exps().size() * 4);
            o.set(block + 4, o.pos());
            text(o, ti.text(), ti.flag());
            for (int x = 0; x < ti.exps().size(); x++) {
                List<String> ls = ti.exps().get(x);
                o.set(block + 8 + x * 4, o.pos());
                int lb = o.pos();
                o.i32(ls.size());
                o.pad(lb + 4 + ls.size() * 4);
                for (int k = 0; k < ls.size(); k++) {
                    o.set(lb + 4 + k * 4, o.pos());
                    text(o, ls.get(k), 0);
                }
            }
        }
        return o.toBytes();
    }

    static void text(Out o, String s, int flag) {
        byte[] b = s.getBytes(StandardCharsets.UTF_16LE);
        // Length in bytes here, unlike BaseLib's UTF-16 units.
        o.i32(flag); o.i32(b.length); o.bytes(b); o.align();
    }

    // ---------------------------------------------------------------- content sets

    /**
     * A content set's source: "@file <path under stubs/content>" and "@version <line>" head a
     * tree (see tree()); the path's folder gets the BaseLib and a version.txt.
     */
    static void contentSet(Path src) throws IOException {
        List<String> ls = lines(src);
        String file = null, version = null;
        for (String l : ls) {
            if (l.startsWith("@file ")) file = l.substring(6).trim();
            if (l.startsWith("@version ")) version = l.substring(9).trim();
        }
        // Without an @file line, file is null and resolve fails with NullPointerException; without
        // @version, version.txt holds "null".
        Path out = root.resolve("stubs/content").resolve(file);
        // tree skips the @ lines, so only the catalogue goes into the BaseLib.
        write(out, baseLib(tree(ls)));
        write(out.resolveSibling("version.txt"), (version + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static void write(Path p, byte[] b) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, b);
    }

    // ---------------------------------------------------------------- little-endian output

    static class Out {
        byte[] b = new byte[1 << 16];
        int n;

        int pos() {
            return n;
        }

        void room(int k) {
            // Grows to double or to fit, whichever is more; new bytes are zero.
            if (n + k > b.length) b = Arrays.copyOf(b, Math.max(b.length * 2, n + k));
        }

        void u8(int v) {
            room(1);
            b[n++] = (byte) v;
        }

        void u16(int v) {
            u8(v);
            u8(v >> 8);
        }

        void i32(int v) {
            room(4);
            put(b, n, v);
            n += 4;
        }

        void bytes(byte[] d) {
            room(d.length);
            System.arraycopy(d, 0, b, n, d.length);
            n += d.length;
        }

        /** Zeros up to the position. */
        void pad(int to) {
            room(to - n);
            // Never moves back: a target below the position leaves it as it is.
            n = Math.max(n, to);
        }

        void align() {
            // Next multiple of 4: 13 gives 16, 16 stays.
            pad((n + 3) & ~3);
        }

        void set(int at, int v) {
            // Patches bytes already written; it neither grows the buffer nor moves the position.
            put(b, at, v);
        }

        static void put(byte[] b, int at, int v) {
            b[at] = (byte) v;
            b[at + 1] = (byte) (v >> 8);
            b[at + 2] = (byte) (v >> 16);
            b[at + 3] = (byte) (v >> 24);
        }

        byte[] toBytes() {
            return Arrays.copyOf(b, n);
        }
    }
}
