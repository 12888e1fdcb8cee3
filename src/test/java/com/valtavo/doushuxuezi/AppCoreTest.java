package com.valtavo.doushuxuezi;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvonex.mylibrary.cataloguefunc.CatalogueClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;
import com.alvonex.mylibrary.dictfunc.DictExpClass;
import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.hzfunc.HZInfoClass;
import com.alvonex.mylibrary.strokesfunc.StrokesClass;
import com.alvonex.mylibrary.zuokufunc.BaseLibClass;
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
    static final String BIN = "/data/data/com.valtavo.doushuxuezi/dsxxz.bin";

    @Test
    public void applicationCopiesDataOpensSlotsAndReadsAdSwitch() throws Exception {
        Global global = global();
        byte[] asset = new byte[4], local = new byte[4];
        try (InputStream in = global.getAssets().open("dsxxz.bin")) {
            in.read(asset);
        }
        try (RandomAccessFile f = new RandomAccessFile(BIN, "r")) {
            f.read(local);
        }
        assertArrayEquals(asset, local);
        MyDoushuxuezi data = global.mydoushuxuezi;
        assertEquals(2060, data.mypinyinclass.GetPinyinTotalNum());
        assertEquals(2060, data.mypinyinpdclass.GetPinyinTotalNum());
        assertTrue(data.myBaseLib.GetMaxItem() >= 2);
        assertEquals("1.0", global.URLVersion);
        assertEquals(1, global.ADFlag);

        // the ad switch follows the update host's version.txt
        Path dir = Files.createTempDirectory("content");
        Path txt = dir.resolve("uploads/MyAndroidApp/DouShuXueZi/version.txt");
        Files.createDirectories(txt.getParent());
        Files.writeString(txt, "Version=1.0\nAds=0\nEND\n");
        String port = System.getProperty("http.proxyPort");
        ContentServer other = ContentServer.startAsProxy(dir);
        try {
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
        HZInfoClass.struOneHzInfo hz = data.GetHZData('中');
        assertEquals("中", hz.strHZCode);
        assertEquals(2, hz.iPinYinNum);
        assertEquals("zhōng", hz.strPYData[0]);
        assertEquals("zhòng", hz.strPYData[1]);
        assertEquals("4画", hz.strBiHua);
        assertEquals("丨", hz.strBuShou);
        StrokesClass strokes = new StrokesClass();
        assertEquals(0, strokes.Open(hz.zminfo.fp, hz.zminfo.Addr));
        assertEquals(4, strokes.GetBiHuaNum());
        // a character outside the data set has no record
        assertNull(data.GetHZData('龙'));

        assertEquals("zhǎng dà", data.HzToPinyin("长大"));
        assertEquals("shàng xià yī xīn", data.HzToPinyin("上下一心"));
        String clip = data.GetPyVoice("zhōng", 0);
        assertTrue(new File(clip).length() > 0);
        assertEquals("zh-ōng-zhōng", data.GetPinduPy("zhōng"));
    }

    @Test
    public void searchTreesDictionariesAndBookshelfReadBack() {
        MyDoushuxuezi data = global().mydoushuxuezi;
        MyDoushuxuezi.classMulu mulu = new MyDoushuxuezi.classMulu();
        assertEquals(1, data.GetBiHuaPosition("4画", mulu));
        assertEquals(3, mulu.Mulu0);  // 1画, 2画, 3画, 4画
        assertEquals(1, data.GetBuShouPosition("子", mulu));
        assertEquals(2, mulu.Mulu0);  // the 3画 group
        assertEquals(4, mulu.Mulu1);  // 大 小 山 口 子
        assertEquals(-1, data.GetBuShouPosition("龙", mulu));

        DictOpenClass dict = data.InitMyDictionary(65537);
        DictOpenClass.struDictFindResult found = dict.DictFindWord1("中心");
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
        shelf.GoRoot();
        shelf.GoNextPath(0);
        assertEquals("大学之书", shelf.ReadContentEx(shelf.GetData(0), 0));
        shelf.GoNextPath(0);
        assertEquals("大学", shelf.ReadContentEx(shelf.GetData(0), 0));
        assertEquals("21", shelf.ReadContentEx(shelf.GetData(0), 4));
        assertTrue(shelf.ReadContentSize(0, 3) > 0);
        shelf.GoRoot();
    }

    @Test
    public void catalogueKeepsDepthAndFillsFreshArrays() throws Exception {
        MyDoushuxuezi data = global().mydoushuxuezi;
        FileSystemClass fp = new FileSystemClass();
        assertEquals(0, fp.fs_open(BIN, 0));
        // the radical tree: group > radical > strokes beside it > characters
        int base = data.linkinfo_hzsearchbs.Addr;
        fp.fs_seek(base + 16, 0);
        CatalogueClass cat = new CatalogueClass();
        assertEquals(0, cat.Init(fp, base + fp.fs_readInt()));
        assertEquals(0, cat.GetCurrDepth());
        assertEquals(4, cat.GetMaxDepth());
        CatalogueClass.struCatalogueNodeAttr[] items = new CatalogueClass.struCatalogueNodeAttr[cat.GetMaxItem()];
        assertEquals(5, cat.ReadCurrPathAllData(items));
        assertEquals(1, items[0].Flag);
        for (int depth = 0; depth < 3; depth++) {
            cat.GoNextPath(cat.GetCurrDepth(), 0);
            assertEquals(depth + 1, cat.GetCurrDepth());
        }
        cat.ReadCurrPathAllData(items);
        assertEquals(0, items[0].Flag);  // characters are leaves
        cat.GoPrePath();
        assertEquals(2, cat.GetCurrDepth());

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
        assertTrue(none.Init(new FileSystemClass(), 0) != 0);
        assertEquals(-1, new BaseLibClass().Open(new FileSystemClass(), 0));
    }
}
