/*
 * Central table of compile-time constants shared by the rest of the app; it has no methods and no
 * state beyond these static final values. Strings fall into three kinds that combine per content
 * module: a remote base ending in "/", a local directory under the app's private data directory,
 * and a bare data file name. Integer codes form two separate families, one for audio playback
 * modes and one for file download modes, and the two families reuse the same numbers.
 */
package com.valtavo.doushuxuezi.System;

/**
 * Only static final fields, so nothing here needs an instance; Java treats each as a compile-time
 * constant, which means a changed value reaches other classes only after they are rebuilt.
 */
public class Constants {


    /**
     * Application-level identifier for the ad constants that follow; the position IDs below are
     * per ad slot (banner, splash, native, insert) and are read as-is, with no validation in this
     * class.
     */
    public final static String Tencent_APPID = "YOUR_TENCENT_APP_ID";

    public final static String Tencent_BannerPosID = "YOUR_TENCENT_BANNER_POS_ID";
    /**
     * Holds the same literal as the banner ID on the line above, so the two banner slots currently
     * resolve to the same value.
     */
    public final static String Tencent_BannerPosID2 = "YOUR_TENCENT_BANNER_POS_ID";
    public final static String Tencent_SplashPosID = "YOUR_TENCENT_SPLASH_POS_ID";
    public final static String Tencent_NativePosID_1 = "YOUR_TENCENT_NATIVE_POS_ID_1";
    public final static String Tencent_NativePosID_2 = "YOUR_TENCENT_NATIVE_POS_ID_2";
    public final static String Tencent_NativePosID_3 = "YOUR_TENCENT_NATIVE_POS_ID_3";
    public final static String Tencent_InsertPosID = "YOUR_TENCENT_INSERT_POS_ID";

    /**
     * Prefix shared by every local path in this file; on Android, /data/data/<package> is the
     * app's private data directory, and these strings hard-code this package name, so renaming the
     * package means editing each local path.
     */
    public final static String MyAppLocalBasePath = "/data/data/com.valtavo.doushuxuezi";
    /**
     * Ends with "/", as every URL base in this class does, so a file name such as MyAppBaseLibName
     * can be appended directly without adding a separator.
     */
    public final static String MyAppURLBasePath = "http://www.content-host.example/uploads/MyAndroidApp/DouShuXueZi/";
    public final static String MyAppBaseLibName = "dsxxz.bin";

    /**
     * Unlike the module directories below, this one has no matching URL base or file name constant
     * in this class.
     */
    public final static String DSXXZLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/dsxxz";

    /**
     * Audio playback mode codes start here; values are grouped by tens per feature area (10, 15,
     * 20 to 23, 30 to 34, 40, 50), leaving unused numbers inside most groups for new modes.
     */
    public final static int MP3_PLAY_MODE_Sheng_Zi_Biao_Show = 10;

    public final static int MP3_PLAY_MODE_Ting_Xie_Main = 15;

    public final static int MP3_PLAY_MODE_HZ_Search_By_Input = 20;

    public final static int MP3_PLAY_MODE_HZ_Search_By_Py_2 = 21;

    public final static int MP3_PLAY_MODE_HZ_Show_Main = 22;

    public final static int MP3_PLAY_MODE_HZ_One_Info_Class = 23;

    public final static int MP3_PLAY_MODE_Guo_Xue = 30;

    /**
     * The four Guo_Xue play modes (31 to 34) sit directly after the general Guo_Xue mode 30, and
     * each is exactly ten below the download mode with the same suffix, for example DZG is 31 here
     * and FILE_DOWNLOAD_MODE_Guo_Xue_DZG is 41.
     */
    public final static int MP3_PLAY_MODE_Guo_Xue_DZG = 31;
    public final static int MP3_PLAY_MODE_Guo_Xue_SZJ = 32;
    public final static int MP3_PLAY_MODE_Guo_Xue_BJX = 33;
    public final static int MP3_PLAY_MODE_Guo_Xue_QZW = 34;

    public final static int MP3_PLAY_MODE_Dict_Show = 40;

    /**
     * Shares the value 50 with the constant on the next line, so any equality test treats the two
     * modes as one, and a Java switch cannot list both as separate case labels.
     */
    public final static int MP3_PLAY_MODE_Pin_Yin_Learn_Lite = 50;
    public final static int MP3_PLAY_MODE_Chinese_Learn_100_DYZ = 50;


    /**
     * Download mode codes reuse numbers already taken by the play modes, for example 10 here and
     * MP3_PLAY_MODE_Sheng_Zi_Biao_Show, so a code only has meaning together with its family and a
     * value from one family must not be passed where the other is expected.
     */
    public final static int FILE_DOWNLOAD_MODE_HZ_Search_By_Py = 10;

    public final static int FILE_DOWNLOAD_MODE_HZ_Search_By_Bh = 11;

    public final static int FILE_DOWNLOAD_MODE_HZ_Search_By_Bs = 12;

    /**
     * 汉字拼音分离工具
     */
    public final static int FILE_DOWNLOAD_MODE_HZ_To_Pin_Yin = 20;

    /**
     * 22 and 23 follow the HZ_To_Pin_Yin code 20; 21 is unused in the download family, while the
     * play-mode family does use 21.
     */
    public final static int FILE_DOWNLOAD_MODE_Pin_Yin_Learn_Lite = 22;
	public final static int FILE_DOWNLOAD_MODE_Chinese_Learn_100_DYZ = 23;

    /**
     * Codes 30 to 33 cover four modules that each have a URL base, a local directory and a file
     * name constant later in this class.
     */
    public final static int FILE_DOWNLOAD_MODE_Chinese_Poetry_SCMJ = 30;

    public final static int FILE_DOWNLOAD_MODE_Chinese_Learn_MY = 31;

    public final static int FILE_DOWNLOAD_MODE_Chinese_Learn_NJJZW = 32;

    public final static int FILE_DOWNLOAD_MODE_Chinese_Learn_QMZCZ = 33;

    /**
     * 40 is the general Guo_Xue download code, and 41 to 44 follow it in the same DZG, SZJ, BJX,
     * QZW order as the play modes 31 to 34.
     */
    public final static int FILE_DOWNLOAD_MODE_Guo_Xue = 40;

    public final static int FILE_DOWNLOAD_MODE_Guo_Xue_DZG = 41;

    public final static int FILE_DOWNLOAD_MODE_Guo_Xue_SZJ = 42;

    public final static int FILE_DOWNLOAD_MODE_Guo_Xue_BJX = 43;

    public final static int FILE_DOWNLOAD_MODE_Guo_Xue_QZW = 44;


    /**
     * File names are bare names with no directory; joined the way the comments below show for the
     * HZ files, ChinesePoetrySCMJLocalBaseAddr + "/" + ChinesePoetrySCMJBinName gives
     * /data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ/chi_scmj_base.bin.
     */
    public final static String ChineseLearnQMZCZBinName = "chi_qmzcz_base.bin";
    public final static String PinYinLearnLiteBinName = "pinyin_learn_lite.bin";
	public final static String ChineseLearn100DYZBinName = "hz_knowledge_100_dyz.bin";
    public final static String ChineseLearnNJJZWBinName = "chi_njjzw_base.bin";
    public final static String ChineseLearnMYBinName = "chi_cymy_base.bin";

    public final static String ChinesePoetrySCMJBinName = "chi_scmj_base.bin";
    public final static String GuoXueDZGBinName = "gx_dzg_base.bin";
    public final static String GuoXueSZJBinName = "gx_szj_base.bin";
    public final static String GuoXueBJXBinName = "gx_bjx_base.bin";
    public final static String GuoXueQZWBinName = "gx_qzw_base.bin";

    /*
		HZSearchLocalBaseAddr + "/" + HZSearchBinName  : /data/data/com.valtavo.doushuxuezi/HZSearch/py_learn_hz.bin
		HZToPinYinLocalBaseAddr + "/" + HZToPinYinBinName  : /data/data/com.valtavo.doushuxuezi/HZToPy/hz_splitpy.bin
		*/
    public final static String HZSearchURLBaseAddr = "http://www.content-host.example/uploads/pinyinlearn/hzsearch/";
    /**
     * Local directories have no trailing "/", so the block comment above inserts one when joining
     * with HZSearchBinName; appending a name directly would glue it onto the directory name.
     */
    public final static String HZSearchLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/HZSearch";
    public final static String HZSearchBinName = "py_learn_hz.bin";

    public final static String HZToPinYinURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/hzsplit/";
    /**
     * Combined as HZToPinYinLocalBaseAddr + "/" + HZToPinYinBinName, this gives
     * /data/data/com.valtavo.doushuxuezi/HZToPy/hz_splitpy.bin.
     */
    public final static String HZToPinYinLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/HZToPy";
    public final static String HZToPinYinBinName = "hz_splitpy.bin";

    /**
     * This module's file name is PinYinLearnLiteBinName, declared among the file names earlier
     * rather than next to its directory pair.
     */
    public final static String PinYinLearnLiteURLBaseAddr = "http://www.content-host.example/uploads/pinyinlearn/pinyinlearnlite/";
    public final static String PinYinLearnLiteLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/PYLite";

    /**
     * From here on, constants come in URL base and local directory pairs per module; the remote
     * folder carries a numeric prefix and lower-case letters while the local directory drops the
     * number, so the two names differ in form and must be edited together.
     */
    public final static String ChinesePoetrySCMJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/001_scmj/";
    public final static String ChinesePoetrySCMJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/ChinesePoetrySCMJ";
    public final static String ChineseLearnMYURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/002_my/";
    public final static String ChineseLearnMYLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/ChineseLearnMY";
    public final static String ChineseLearnNJJZWURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/003_njjzw/";
    public final static String ChineseLearnNJJZWLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/ChineseLearnNJJZW";
    /**
     * The DZG, SZJ, BJX and QZW pairs, plus ZGXW further down, point at remote folders ending in
     * _new and local directories ending in New; their file names, such as GuoXueDZGBinName, carry
     * no such suffix.
     */
    public final static String GuoXueDZGURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/004_gx_dzg_new/";
    public final static String GuoXueDZGLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew";
    public final static String GuoXueSZJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/005_gx_szj_new/";
    public final static String GuoXueSZJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSZJNew";
    public final static String GuoXueBJXURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/006_gx_bjx_new/";
    public final static String GuoXueBJXLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueBJXNew";
    public final static String GuoXueQZWURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/007_gx_qzw_new/";
    public final static String GuoXueQZWLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueQZWNew";
    /**
     * Pairs are not listed in the numeric order of their remote folders (040 here, 044 next, then
     * 012 and 008 further down), so find a module by its name rather than by its position.
     */
    public final static String GuoXueLSMURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/040_gx_lsm/";
    public final static String GuoXueLSMLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueLSM";
    public final static String GuoXueALSURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/044_gx_als/";
    public final static String GuoXueALSLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueALS";
    /**
     * This URL base nests one folder deeper than the others, so code that splits or rebuilds these
     * URLs cannot assume a single folder after hzlearn/.
     */
    public final static String ChineseLearn100DYZURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/012_hz_knowledge/100_dyz/";
    public final static String ChineseLearn100DYZLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/ChineseLearn100DYZ";
    public final static String ChineseLearnQMZCZURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/008_qmzcz/";
    public final static String ChineseLearnQMZCZLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/ChineseLearnQMZCZ";
    public final static String GuoXueZGXWURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/013_gx_zgxw_new/";
    public final static String GuoXueZGXWLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueZGXWNew";
    public final static String GuoXueSSLJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/015_gx_sslj/";
    public final static String GuoXueSSLJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSSLJ";
    public final static String GuoXueZZJXURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/014_gx_zzjx/";
    public final static String GuoXueZZJXLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueZZJX";
    public final static String GuoXueSZBFURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/016_gx_szbf/";
    public final static String GuoXueSZBFLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSZBF";
    public final static String GuoXueDDJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/018_gx_ddj/";
    public final static String GuoXueDDJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueDDJ";
    public final static String GuoXueHDYFJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/019_gx_hdyfj/";
    public final static String GuoXueHDYFJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueHDYFJ";
    public final static String GuoXueXJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/017_gx_xj/";
    public final static String GuoXueXJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueXJ";
    public final static String GuoXueSSURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/020_gx_ss/";
    public final static String GuoXueSSLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSS";
    public final static String GuoXueZYURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/022_gx_zy/";
    public final static String GuoXueZYLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueZY";
    public final static String GuoXueJGJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/023_gx_jgj/";
    public final static String GuoXueJGJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueJGJ";
    public final static String GuoXueGGZURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/024_gx_ggz/";
    public final static String GuoXueGGZLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueGGZ";
    public final static String GuoXueLYURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/025_gx_ly/";
    public final static String GuoXueLYLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueLY";
    public final static String GuoXueYXQLURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/027_gx_yxql/";
    public final static String GuoXueYXQLLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueYXQL";
    public final static String GuoXueESSXURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/028_gx_essx/";
    public final static String GuoXueESSXLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueESSX";
    public final static String GuoXueTWGXURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/031_gx_twgx/";
    public final static String GuoXueTWGXLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueTWGX";
    public final static String GuoXueXYYURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/032_gx_xyy/";
    public final static String GuoXueXYYLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueXYY";
    public final static String GuoXueHYFURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/033_gx_hyf/";
    public final static String GuoXueHYFLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueHYF";
    public final static String GuoXueTHYJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/034_gx_thyj/";
    public final static String GuoXueTHYJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueTHYJ";
    public final static String GuoXueCBFURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/035_gx_cbf/";
    public final static String GuoXueCBFLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueCBF";
    public final static String GuoXueZWTJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/036_gx_zwtj/";
    public final static String GuoXueZWTJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueZWTJ";
    public final static String GuoXueYYLJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/037_gx_yylj/";
    public final static String GuoXueYYLJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueYYLJ";
    public final static String GuoXueEPGFURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/038_gx_epgf/";
    public final static String GuoXueEPGFLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueEPGF";
    public final static String GuoXueSHISHUOURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/039_gx_shishuo/";
    public final static String GuoXueSHISHUOLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSHISHUO";
    public final static String GuoXueCSBURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/041_gx_csb/";
    public final static String GuoXueCSBLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueCSB";
    public final static String GuoXueBSZSURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/042_gx_bszs/";
    public final static String GuoXueBSZSLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueBSZS";
    public final static String GuoXueLTJXURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/043_gx_ltjx/";
    public final static String GuoXueLTJXLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueLTJX";
    /**
     * Local directory names here are GuoXue followed by the module letters, without the number
     * used in the remote folder, for example remote folder 046_gx_cqb pairs with local GuoXueCQB.
     */
    public final static String GuoXueCQBURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/046_gx_cqb/";
    public final static String GuoXueCQBLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueCQB";
    public final static String GuoXueQBCURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/049_gx_qbc/";
    public final static String GuoXueQBCLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueQBC";
    public final static String GuoXueYRJURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/050_gx_yrj/";
    public final static String GuoXueYRJLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueYRJ";
    public final static String GuoXueLWDYURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/053_gx_lwdy/";
    public final static String GuoXueLWDYLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueLWDY";
    public final static String GuoXueSLQMURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/054_gx_slqm/";
    public final static String GuoXueSLQMLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueSLQM";
    public final static String GuoXueYGYSURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/048_gx_ygys/";
    public final static String GuoXueYGYSLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueYGYS";
    public final static String GuoXueLSFURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/047_gx_lsf/";
    public final static String GuoXueLSFLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueLSF";
    public final static String GuoXueJZSURLBaseAddr = "http://www.content-host.example/uploads/hzlearn/045_gx_jzs/";
    public final static String GuoXueJZSLocalBaseAddr = "/data/data/com.valtavo.doushuxuezi/GuoXueJZS";

    /**
     * File names for these modules follow the pattern gx_<module>_base.bin with the module in
     * lower case, matching the letters in the remote folder; a module is described by three
     * constants, so adding one means adding its URL base, local directory and file name together.
     */
    public final static String GuoXueCQBBinName = "gx_cqb_base.bin";
    public final static String GuoXueYRJBinName = "gx_yrj_base.bin";
    public final static String GuoXueLWDYBinName = "gx_lwdy_base.bin";
    public final static String GuoXueLSFBinName = "gx_lsf_base.bin";
    public final static String GuoXueYGYSBinName = "gx_ygys_base.bin";
    public final static String GuoXueQBCBinName = "gx_qbc_base.bin";
    public final static String GuoXueSLQMBinName = "gx_slqm_base.bin";
    public final static String GuoXueJZSBinName = "gx_jzs_base.bin";
    public final static String GuoXueLTJXBinName = "gx_ltjx_base.bin";
    public final static String GuoXueBSZSBinName = "gx_bszs_base.bin";
    public final static String GuoXueCSBBinName = "gx_csb_base.bin";
    public final static String GuoXueLSMBinName = "gx_lsm_base.bin";
    public final static String GuoXueALSBinName = "gx_als_base.bin";
    /**
     * SHISHUO uses the same longer letter code in its file name, remote folder and local
     * directory, so the three still match by that code.
     */
    public final static String GuoXueSHISHUOBinName = "gx_shishuo_base.bin";
    public final static String GuoXueEPGFBinName = "gx_epgf_base.bin";
    public final static String GuoXueYYLJBinName = "gx_yylj_base.bin";
    public final static String GuoXueZWTJBinName = "gx_zwtj_base.bin";
    public final static String GuoXueCBFBinName = "gx_cbf_base.bin";
    public final static String GuoXueTHYJBinName = "gx_thyj_base.bin";
    public final static String GuoXueHYFBinName = "gx_hyf_base.bin";
    public final static String GuoXueXYYBinName = "gx_xyy_base.bin";
    public final static String GuoXueTWGXBinName = "gx_twgx_base.bin";
    public final static String GuoXueESSXBinName = "gx_essx_base.bin";
    public final static String GuoXueYXQLBinName = "gx_yxql_base.bin";
    public final static String GuoXueLYBinName = "gx_ly_base.bin";
    public final static String GuoXueGGZBinName = "gx_ggz_base.bin";
    public final static String GuoXueJGJBinName = "gx_jgj_base.bin";
    public final static String GuoXueZYBinName = "gx_zy_base.bin";
    public final static String GuoXueSSBinName = "gx_ss_base.bin";
    public final static String GuoXueXJBinName = "gx_xj_base.bin";
    public final static String GuoXueHDYFJBinName = "gx_hdyfj_base.bin";
    public final static String GuoXueDDJBinName = "gx_ddj_base.bin";
    public final static String GuoXueSZBFBinName = "gx_szbf_base.bin";
    public final static String GuoXueSSLJBinName = "gx_sslj_base.bin";
    public final static String GuoXueZZJXBinName = "gx_zzjx_base.bin";
    /**
     * This list is ordered differently from the directory pairs above, so match a file name to its
     * directories by module letters, here GuoXueZGXWURLBaseAddr and GuoXueZGXWLocalBaseAddr.
     */
    public final static String GuoXueZGXWBinName = "gx_zgxw_base.bin";
}
