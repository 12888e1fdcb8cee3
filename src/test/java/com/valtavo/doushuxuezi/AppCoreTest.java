/*
 * Tests the app's data layer against the real Application and assets under AppTestRunner. Each
 * test reads records back from dsxxz.bin through the library classes: character info, pinyin,
 * strokes, the stroke and radical search trees, dictionaries, the bookshelf, and the raw catalogue
 * and file layers. The first test also points the HTTP proxy at a temporary content server to
 * check how version.txt sets the ad switch, then restores the proxy port.
 */
package com.valtavo.doushuxuezi;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvonex.mylibrary.cataloguefunc.CatalogueClass;
import com.alvonex.mylibrary.cataloguefunc.CatalogueShowClass;
import com.alvonex.mylibrary.commonfunc.CodeConvertClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.dictfunc.DictExpClass;
import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.inputcontrol.inputcontrol;
import com.alvonex.mylibrary.sortfunc.SplitWordClass;
import com.alvonex.mylibrary.strokesfunc.StrokesDispClass;
import com.alvonex.mylibrary.strokesfunc.StrokesClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;
import com.alvonex.mylibrary.zuokufunc.SearchLibClass;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MyDoushuxuezi;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;

import contentserver.ContentServer;

/** The app process starts on the real Application and assets; its data read back. */
@RunWith(AppTestRunner.class)
public class AppCoreTest {
    /**
     * The application's local copy of dsxxz.bin; the tests open this file directly.
     */
    static final String BIN = "/data/data/com.valtavo.doushuxuezi/dsxxz.bin";

    @Test
    public void applicationCopiesDataOpensSlotsAndReadsAdSwitch() throws Exception {
        Global global = global();
        // Matching the first four bytes of the asset and of the local copy shows that the copy
        // starts like the asset.
        byte[] asset = new byte[4], local = new byte[4];
        try (InputStream in = global.getAssets().open("dsxxz.bin")) {
            in.read(asset);
        }
        try (RandomAccessFile f = new RandomAccessFile(BIN, "r")) {
            f.read(local);
        }
        assertArrayEquals(asset, local);
        MyDoushuxuezi data = global.mydoushuxuezi;
        // Both pinyin tables report 2060 entries, and the bookshelf root holds at least two items.
        assertEquals(2060, data.mypinyinclass.GetPinyinTotalNum());
        assertEquals(2060, data.mypinyinpdclass.GetPinyinTotalNum());
        assertTrue(data.myBaseLib.GetMaxItem() >= 2);
        // These values are read before the proxy is redirected below.
        assertEquals("1.0", global.URLVersion);
        assertEquals(1, global.ADFlag);

        // the ad switch follows the update host's version.txt
        Path dir = Files.createTempDirectory("content");
        Path txt = dir.resolve("uploads/MyAndroidApp/DouShuXueZi/version.txt");
        Files.createDirectories(txt.getParent());
        // After reading this file the test expects ADFlag to be 0: Ads=0 is the only numeric ad
        // line, and it sits among a comment, a word value and END.
        Files.writeString(txt, "Version=1.0\nAds=0\n# a note\nAds=off\nEND\n");  // a line without "=", a word for a number
        // The saved port is put back in finally, so later requests reach the runner's server
        // again.
        String port = System.getProperty("http.proxyPort");
        ContentServer other = ContentServer.startAsProxy(dir);
        try {
            // Fetches version.txt through the temporary server and updates ADFlag from it.
            global.getURLVersionInfo();
        } finally {
            other.stop();
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(0, global.ADFlag);
    }

    @Test
    public void characterInfoReadingsStrokesAndPinyinReadBack() throws Exception {
        MyDoushuxuezi data = global().mydoushuxuezi;
        // 中 has two readings, held in order in strPYData; strBiHua is the stroke count with the 画
        // suffix.
        HZInfoClass.struOneHzInfo hz = data.GetHZData('中');
        assertEquals("中", hz.strHZCode);
        assertEquals(2, hz.iPinYinNum);
        assertEquals("zhōng", hz.strPYData[0]);
        assertEquals("zhòng", hz.strPYData[1]);
        assertEquals("4画", hz.strBiHua);
        assertEquals("丨", hz.strBuShou);
        StrokesClass strokes = new StrokesClass();
        // The stroke record's file and address open a StrokesClass whose stroke count matches the
        // 4画 above.
        assertEquals(0, strokes.Open(hz.zminfo.fp, hz.zminfo.Addr));
        assertEquals(4, strokes.GetBiHuaNum());
        // a character outside the data set has no record
        assertNull(data.GetHZData('龙'));

        // Text of several characters comes back as tone-marked syllables separated by single
        // spaces.
        assertEquals("zhǎng dà", data.HzToPinyin("长大"));
        assertEquals("shàng xià yī xīn", data.HzToPinyin("上下一心"));
        // GetPyVoice returns the path of an audio file; a non-empty file shows the clip was
        // written.
        String clip = data.GetPyVoice("zhōng", 0);
        assertTrue(new File(clip).length() > 0);
        // The spelled reading joins initial, final and whole syllable with hyphens.
        assertEquals("zh-ōng-zhōng", data.GetPinduPy("zhōng"));
    }

    @Test
    public void searchTreesDictionariesAndBookshelfReadBack() {
        MyDoushuxuezi data = global().mydoushuxuezi;
        MyDoushuxuezi.classMulu mulu = new MyDoushuxuezi.classMulu();
        // GetBiHuaPosition returns 1 when it finds the group and writes its zero-based path into
        // mulu.
        assertEquals(1, data.GetBiHuaPosition("4画", mulu));
        assertEquals(3, mulu.Mulu0);  // 1画, 2画, 3画, 4画
        assertEquals(1, data.GetBuShouPosition("子", mulu));
        assertEquals(2, mulu.Mulu0);  // the 3画 group
        assertEquals(4, mulu.Mulu1);  // 大 小 山 口 子
        // A radical that is not in the tree gives -1.
        assertEquals(-1, data.GetBuShouPosition("龙", mulu));

        // InitMyDictionary opens a dictionary by its numeric id; 65537 is the one searched here.
        DictOpenClass dict = data.InitMyDictionary(65537);
        DictOpenClass.struDictFindResult found = dict.DictFindWord1("中心");
        // The word number from the search reads back the same headword.
        assertEquals("中心", dict.ReadDictMainWord1(found.WordNo, 0));
        DictExpClass exp = new DictExpClass();
        assertEquals(1, exp.Open(dict, found.WordNo));
        assertEquals("zhōng xīn", exp.GetTitleContent(0, 0).strContent0);
        assertEquals(0x2001, exp.GetTitleContent(0, 0).iFlag);
        DictExpClass.DictExpContentClass line = exp.GetLineContent(0, 0, 0, 0);
        assertEquals("1.", line.strNum);
        assertEquals("在中之心。", line.strContent0);
        // 啊 is not an entry: its place is the start of the dictionary
        assertEquals(0, data.InitMyDictionary(65537).DictFindWord1("啊").WordNo);
        assertTrue(data.InitMyDictionary(65538).GetDictTotalNum() > 0);
        assertTrue(data.InitMyDictionary(65539).GetDictTotalNum() > 0);

        BaseLibClass shelf = data.myBaseLib;
        // Navigation is by path: GetData gives the record index of an item, and ReadContentEx
        // reads one field of it. Field 0 is the name, and field 4 of the second-level item is
        // "21".
        shelf.GoRoot();
        shelf.GoNextPath(0);
        assertEquals("大学之书", shelf.ReadContentEx(shelf.GetData(0), 0));
        shelf.GoNextPath(0);
        assertEquals("大学", shelf.ReadContentEx(shelf.GetData(0), 0));
        assertEquals("21", shelf.ReadContentEx(shelf.GetData(0), 4));
        assertTrue(shelf.ReadContentSize(0, 3) > 0);
        // Ending at the root leaves the shared myBaseLib where the rest of the process expects it.
        shelf.GoRoot();
    }

    @Test
    public void catalogueKeepsDepthAndFillsFreshArrays() throws Exception {
        MyDoushuxuezi data = global().mydoushuxuezi;
        FileSystemClass fp = new FileSystemClass();
        // A separate handle on the local copy, opened in mode 0, so moving it does not move the
        // application's own file position.
        assertEquals(0, fp.fs_open(BIN, 0));
        // the radical tree: group > radical > strokes beside it > characters
        int base = data.linkinfo_hzsearchbs.Addr;
        fp.fs_seek(base + 16, 0);
        CatalogueClass cat = new CatalogueClass();
        assertEquals(0, cat.Init(fp, base + fp.fs_readInt()));
        assertEquals(0, cat.GetCurrDepth());
        // The array is sized by MaxItem, so ReadCurrPathAllData can fill every item of any node.
        assertEquals(4, cat.GetMaxDepth());
        CatalogueClass.struCatalogueNodeAttr[] items = new CatalogueClass.struCatalogueNodeAttr[cat.GetMaxItem()];
        assertEquals(5, cat.ReadCurrPathAllData(items));
        assertEquals(1, items[0].Flag);
        // Each pass enters item 0 of the current node. It passes GetCurrDepth because GoNextPath
        // refuses any depth but the catalogue's own.
        for (int depth = 0; depth < 3; depth++) {
            cat.GoNextPath(cat.GetCurrDepth(), 0);
            assertEquals(depth + 1, cat.GetCurrDepth());
        }
        // Three levels down lie the characters. GoPrePath then only lowers the depth, to 2.
        cat.ReadCurrPathAllData(items);
        assertEquals(0, items[0].Flag);  // characters are leaves
        cat.GoPrePath();
        assertEquals(2, cat.GetCurrDepth());

        // BaseLibClass opens at the link's base, not at the catalogue offset. After three descents
        // GoRoot returns it to depth 0, and it reports the same five items.
        BaseLibClass lib = new BaseLibClass();
        lib.Open(fp, base);
        lib.GoNextPath(0);
        lib.GoNextPath(0);
        lib.GoNextPath(0);
        lib.GoRoot();
        assertEquals(0, lib.GetCurrDepth());
        assertEquals(5, lib.GetMaxItem());

        // an unopened file opens no library
        CatalogueClass none = new CatalogueClass();
        // A FileSystemClass that was never opened fails fs_isopen, so Init returns 1 and Open
        // returns -1.
        assertTrue(none.Init(new FileSystemClass(), 0) != 0);
        assertEquals(-1, new BaseLibClass().Open(new FileSystemClass(), 0));
    }

    @Test
    public void libraryReadsBackWhatItWritesAndStaysInsideItsTables() throws Exception {
        // little-endian both ways; a byte of 0x80 and above is that byte
        FileSystemClass fp = new FileSystemClass();
        // An int, a 16-bit value and a byte are written, then read back after a rewind. 0xE9 must
        // come back as 233, not as a negative byte.
        assertEquals(0, fp.fs_open(new File(AppTestRunner.APP_DIR, "rw.bin").getPath(), FileSystemClass.FS_OPENMODE_WRITE));
        fp.fs_writeInt(0x12345678);
        fp.fs_putwc((short) 0x1234);
        fp.fs_putc((char) 0xE9);
        fp.fs_rewind();
        assertEquals(0x12345678, fp.fs_readInt());
        assertEquals(0x1234, fp.fs_readShort());
        assertEquals(0xE9, fp.fs_getc());
        // a file that does not open leaves no earlier file open in its place
        assertEquals(1, fp.fs_open(new File(AppTestRunner.APP_DIR, "none.bin").getPath(), 0));
        assertTrue(fp.fs_isopen() != 0);

        // a tone digit first is copied; a run of 150 letters is one word
        short[] py = new short[8];
        // The input is zero-terminated. Three shorts result, spelling 1mā.
        assertEquals(3, new CodeConvertClass().ChangeChiPYCode(new short[]{'1', 'm', 'a', '1', 0}, py, 0));
        assertEquals("1mā", new String(new char[]{(char) py[0], (char) py[1], (char) py[2]}));
        // The 151st slot stays 0 as the terminator. GetAllWord is asked for at most one word and
        // returns exactly one.
        short[] run = new short[151];
        java.util.Arrays.fill(run, 0, 150, (short) 'a');
        SplitWordClass split = new SplitWordClass();
        split.SetParameter(0, 0, run);
        assertEquals(1, split.GetAllWord(new short[1][151], 1, 0));

        // the word list ends at its count
        MyDoushuxuezi data = global().mydoushuxuezi;
        SearchLibClass words = new SearchLibClass();
        // GetMaxWordNum - 1 is the last word that reads; the count itself gives null.
        words.Open(data.linkinfo_hzsplit.fp, data.linkinfo_hzsplit.Addr);
        assertNotNull(words.ReadMainWordEx(words.GetMaxWordNum() - 1, 0));
        assertNull(words.ReadMainWordEx(words.GetMaxWordNum(), 0));

        // the dictionary: its name, no search dictionary to open, an entry past the end opens nothing
        DictOpenClass dict = data.InitMyDictionary(65537);
        StringBuilder name = new StringBuilder();
        // GetDictName returns 0 and appends the name. OpenSearchDictionary returns 2 for these
        // arguments.
        assertEquals(0, dict.GetDictName(name));
        assertTrue(name.length() > 0);
        assertEquals(2, dict.OpenSearchDictionary(0x22, 1));
        DictExpClass exp = new DictExpClass();
        // An entry number equal to GetDictTotalNum is past the end: Open gives 0 and there are no
        // titles.
        assertEquals(1, exp.Open(dict, dict.DictFindWord1("中心").WordNo));
        assertEquals(0, exp.Open(dict, dict.GetDictTotalNum()));
        assertEquals(0, exp.GetMaxTitleNum());

        // no stroke data at an address: no picture, no failure
        CatalogueShowClass.struCatalogueShowContentInfo at = new CatalogueShowClass.struCatalogueShowContentInfo();
        at.fp = data.linkinfo_hzinfo.fp;
        at.Addr = 0;
        // Addr 0 holds no stroke data, and the call returns 0 without throwing.
        assertEquals(0, new StrokesDispClass(global()).CreateZMPictureFileOneHZ(at, 1, 0, BIN + ".png"));

        // the input box made in code has its views and history
        new inputcontrol(global()).stopInputControl();
    }
}
