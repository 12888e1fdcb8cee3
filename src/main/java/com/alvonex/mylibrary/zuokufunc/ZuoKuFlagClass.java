/*
 * Defines content flag codes as public int numbers with matching public String names, grouped by
 * the kind of content they tag; the class holds only constants and has no methods. Within a group
 * the int codes mostly run consecutively, and each group sits in its own numeric block, so no two
 * int codes in the class share a value. The String names are likewise all different from one
 * another.
 */
package com.alvonex.mylibrary.zuokufunc;

public class ZuoKuFlagClass {
//分类标记
public static final int ZKFLAG_no_num=1;
/**
 * 256 and 257 follow code 1 with a gap, and the low codes 2 and 3 appear at the end of the class.
 */
public static final int ZKFLAG_no_sum=256;
public static final int ZKFLAG_no_size=257;
/**
 * Each String pairs with the int whose name differs only by the _no_ part, e.g. ZKFLAG_num with
 * ZKFLAG_no_num and ZKFLAG_sum with ZKFLAG_no_sum.
 */
public static final String ZKFLAG_num="ZKFlagNo";
public static final String ZKFLAG_sum="ZKFlagSum";
public static final String ZKFLAG_size="ZKFlagSize";
//标题
public static final int ZKFLAG_no_title=12288;
/**
 * The String value differs from the int name's suffix only in case here; elsewhere it can be
 * shorter, as with Exp for exp or SynWord for synonym_word.
 */
public static final String ZKFLAG_title="Title";
//解释
public static final int ZKFLAG_no_exp=12289;
/**
 * From ZKFLAG_no_title onward the codes sit in the 0x3000 block, running 12288 to 12298 in steps
 * of one, with two exceptions below.
 */
public static final int ZKFLAG_no_exp_sour=12290;
public static final int ZKFLAG_no_exp_dest=12291;
public static final String ZKFLAG_exp="Exp";
public static final String ZKFLAG_exp_sour="ExpSour";
public static final String ZKFLAG_exp_dest="ExpDest";
//例句
public static final int ZKFLAG_no_example=12548;
/**
 * The sour and dest codes continue the 12288 run at 12292 and 12293, while ZKFLAG_no_example is
 * 12548 (0x3104), outside that run.
 */
public static final int ZKFLAG_no_example_sour=12292;
public static final int ZKFLAG_no_example_dest=12293;
public static final String ZKFLAG_example="Example";
public static final String ZKFLAG_example_sour="ExampleSour";
public static final String ZKFLAG_example_dest="ExampleDest";
//词组
public static final int ZKFLAG_no_phrase=12550;
/**
 * Likewise ZKFLAG_no_phrase is 12550 (0x3106) while its sour and dest codes are 12294 and 12295.
 */
public static final int ZKFLAG_no_phrase_sour=12294;
public static final int ZKFLAG_no_phrase_dest=12295;
public static final String ZKFLAG_phrase="Phrase";
public static final String ZKFLAG_phrase_sour="PhraseSour";
public static final String ZKFLAG_phrase_dest="PhraseDest";
//同、反义词
public static final int ZKFLAG_no_synonym_word=12296;
/**
 * 12296 to 12298 close the consecutive run that begins at ZKFLAG_no_title.
 */
public static final int ZKFLAG_no_antonym_word=12297;
public static final String ZKFLAG_synonym_word="SynWord";
public static final String ZKFLAG_antonym_word="AntWord";
//同音词
public static final int ZKFLAG_no_homoionym_word=12298;
public static final String ZKFLAG_homoionym_word="HomWord";	
//音标
public static final int ZKFLAG_no_phon=8192;
/**
 * 8192 to 8195 (0x2000 to 0x2003) form one consecutive group starting at ZKFLAG_no_phon.
 */
public static final int ZKFLAG_no_py=8193;
public static final int ZKFLAG_no_latin=8194;
public static final int ZKFLAG_no_pos=8195;
public static final String ZKFLAG_phon="Phon";
public static final String ZKFLAG_py="Py";
public static final String ZKFLAG_latin="Latin";
public static final String ZKFLAG_pos="Pos";
//主词
public static final int ZKFLAG_no_mainword=4098;
public static final String ZKFLAG_mainword="MainWord";
//主词属性
public static final int ZKFLAG_no_mainwordattr=4099;
public static final String ZKFLAG_mainwordattr="MainWordAttr"; 
//原词序号
public static final int ZKFLAG_no_originwordno=4100;
public static final String ZKFLAG_originwordno="OriginWordNo";
//多媒体种类
public static final int ZKFLAG_no_multidict=16384;
/**
 * The 0x4000 block: base code 16384, then 16385 and 16386.
 */
public static final int ZKFLAG_no_multidict_no=16385;
public static final int ZKFLAG_no_multidict_path=16386;
public static final String ZKFLAG_multidict="MultiDict";
public static final String ZKFLAG_multidict_no="MultiDictNo";
public static final String ZKFLAG_multidict_path="MultiDictPath";
//汉字部件
public static final int ZKFLAG_no_hz_info=24576;
/**
 * The base is 24576 (0x6000), and the seven following codes take 24577 to 24583 in declaration
 * order.
 */
public static final int ZKFLAG_no_hz_bihua=24577;//笔画
public static final int ZKFLAG_no_hz_bushou=24578;//部首
public static final int ZKFLAG_no_hz_jiegou=24579;//结构
public static final int ZKFLAG_no_hz_bishun=24580;//笔顺
public static final int ZKFLAG_no_hz_level=24581;//等级
public static final int ZKFLAG_no_hz_wuxing=24582;//五形
public static final int ZKFLAG_no_hz_fan=24583;//繁体
public static final String ZKFLAG_HZ_info="HzInof";
public static final String ZKFLAG_HZ_bihua="HzBihua";
public static final String ZKFLAG_HZ_bushou="HzBushou";
public static final String ZKFLAG_HZ_jiegou="HzJiegou";
public static final String ZKFLAG_HZ_bishun="HzBishun";
public static final String ZKFLAG_HZ_level="HzLevel";
public static final String ZKFLAG_HZ_wuxing="HzWuxing";
public static final String ZKFLAG_HZ_fan="HzFan";


//字符属性
public static final int ZKFLAG_no_font=20480;
/**
 * The 0x5000 block holds only these two codes, 20480 and 20481.
 */
public static final int ZKFLAG_no_font_bold=20481;
public static final String ZKFLAG_font="Font";
public static final String ZKFLAG_font_bold="FontBold";  
//副框语音
public static final int ZKFLAG_no_additional_mp3=65542;
/**
 * These additional codes share the 0x10000 block: picture 65537 to 65541, mp3 65542 to 65546, mp4
 * 65547 to 65551, then ZM and KX at 65552 and 65553, so every _1 to _4 code is its base plus 1 to
 * 4.
 */
public static final int ZKFLAG_no_additional_mp3_1=65543;
public static final int ZKFLAG_no_additional_mp3_2=65544;
public static final int ZKFLAG_no_additional_mp3_3=65545;
public static final int ZKFLAG_no_additional_mp3_4=65546;
/**
 * ZKFLAG_no_FLAG_Voice is 28673 (0x7001); it sits with the align, important and mode codes 28674
 * to 28676 further down, not in the 0x10000 block around it.
 */
public static final int ZKFLAG_no_FLAG_Voice=28673;	
public static final String ZKFLAG_additional_mp3="AddMp3";
public static final String ZKFLAG_additional_mp3_1="AddMp3_1";
public static final String ZKFLAG_additional_mp3_2="AddMp3_2";
public static final String ZKFLAG_additional_mp3_3="AddMp3_3";
public static final String ZKFLAG_additional_mp3_4="AddMp3_4";
public static final String ZKFLAG_FLAG_Voice="FLAGVoice";
//副框视频
public static final int ZKFLAG_no_additional_mp4=65547;
public static final int ZKFLAG_no_additional_mp4_1=65548;
public static final int ZKFLAG_no_additional_mp4_2=65549;
public static final int ZKFLAG_no_additional_mp4_3=65550;
public static final int ZKFLAG_no_additional_mp4_4=65551;
public static final String ZKFLAG_additional_mp4="AddMp4";
public static final String ZKFLAG_additional_mp4_1="AddMp4_1";
public static final String ZKFLAG_additional_mp4_2="AddMp4_2";
public static final String ZKFLAG_additional_mp4_3="AddMp4_3";
public static final String ZKFLAG_additional_mp4_4="AddMp4_4";
//副框图片
public static final int ZKFLAG_no_additional_picture=65537;
public static final int ZKFLAG_no_additional_picture_1=65538;
public static final int ZKFLAG_no_additional_picture_2=65539;
public static final int ZKFLAG_no_additional_picture_3=65540;
public static final int ZKFLAG_no_additional_picture_4=65541;
public static final String ZKFLAG_additional_picture="AddPicture";
public static final String ZKFLAG_additional_picture_1="AddPicture_1";
public static final String ZKFLAG_additional_picture_2="AddPicture_2";
public static final String ZKFLAG_additional_picture_3="AddPicture_3";
public static final String ZKFLAG_additional_picture_4="AddPicture_4"; 
//副框字母
public static final int ZKFLAG_no_additional_ZM=65552;
public static final int ZKFLAG_no_additional_KX=65553;
public static final String ZKFLAG_additional_ZM="AddZM";
public static final String ZKFLAG_additional_KX="AddKX"; 
//副框其他
public static final int ZKFLAG_no_additional_other=65793;
public static final int ZKFLAG_no_additional_other_1=65794;
public static final int ZKFLAG_no_additional_other_2=65795;
public static final int ZKFLAG_no_additional_other_3=65796;
public static final int ZKFLAG_no_additional_other_4=65797;
public static final String ZKFLAG_additional_other="AddOther";
public static final String ZKFLAG_additional_other_1="AddOther_1";
public static final String ZKFLAG_additional_other_2="AddOther_2";
public static final String ZKFLAG_additional_other_3="AddOther_3";
public static final String ZKFLAG_additional_other_4="AddOther_4";
//多媒体路径
public static final int ZKFLAG_no_path_picture=196609;
public static final int ZKFLAG_no_path_picture_1=196610;
public static final int ZKFLAG_no_path_picture_2=196611;
public static final int ZKFLAG_no_path_picture_3=196612;
public static final int ZKFLAG_no_path_picture_4=196613;
public static final String ZKFLAG_path_picture="PathPicture";
public static final String ZKFLAG_path_picture_1="PathPicture_1";
public static final String ZKFLAG_path_picture_2="PathPicture_2";
public static final String ZKFLAG_path_picture_3="PathPicture_3";
public static final String ZKFLAG_path_picture_4="PathPicture_4";
/**
 * Begins right after ZKFLAG_no_path_picture_4 at 196613.
 */
public static final int ZKFLAG_no_path_mp3=196614;
public static final int ZKFLAG_no_path_mp3_1=196615;
public static final int ZKFLAG_no_path_mp3_2=196616;
public static final int ZKFLAG_no_path_mp3_3=196617;
public static final int ZKFLAG_no_path_mp3_4=196618;
public static final String ZKFLAG_path_mp3="PathMp3";
public static final String ZKFLAG_path_mp3_1="PathMp3_1";
public static final String ZKFLAG_path_mp3_2="PathMp3_2";
public static final String ZKFLAG_path_mp3_3="PathMp3_3";
public static final String ZKFLAG_path_mp3_4="PathMp3_4";
/**
 * Begins right after ZKFLAG_no_path_mp3_4 at 196618.
 */
public static final int ZKFLAG_no_path_mp4=196619;
public static final int ZKFLAG_no_path_mp4_1=196620;
public static final int ZKFLAG_no_path_mp4_2=196621;
public static final int ZKFLAG_no_path_mp4_3=196622;
public static final int ZKFLAG_no_path_mp4_4=196623;
public static final String ZKFLAG_path_mp4="PathMp4";
public static final String ZKFLAG_path_mp4_1="PathMp4_1";
public static final String ZKFLAG_path_mp4_2="PathMp4_2";
public static final String ZKFLAG_path_mp4_3="PathMp4_3";
public static final String ZKFLAG_path_mp4_4="PathMp4_4";
/**
 * Ends the path block at 196628 with ZKFLAG_no_path_lib_4.
 */
public static final int ZKFLAG_no_path_lib=196624;
public static final int ZKFLAG_no_path_lib_1=196625;
public static final int ZKFLAG_no_path_lib_2=196626;
public static final int ZKFLAG_no_path_lib_3=196627;
public static final int ZKFLAG_no_path_lib_4=196628;
public static final String ZKFLAG_path_lib="PathLib";
public static final String ZKFLAG_path_lib_1="PathLib_1";
public static final String ZKFLAG_path_lib_2="PathLib_2";
public static final String ZKFLAG_path_lib_3="PathLib_3";
public static final String ZKFLAG_path_lib_4="PathLib_4";
//语言种类
public static final int ZKFLAG_no_Language_Chi=4117;
/**
 * 4117 and 4118 are consecutive, sharing the block of the main word codes 4098 to 4100.
 */
public static final int ZKFLAG_no_Language_Eng=4118;
public static final String ZKFLAG_Language_Chi="Chi";
public static final String ZKFLAG_Language_Eng="Eng";	
//重要词标记
public static final int ZKFLAG_no_FLAG_Align=28674;
/**
 * 28674 to 28676 follow straight on from ZKFLAG_no_FLAG_Voice at 28673.
 */
public static final int ZKFLAG_no_FLAG_Important=28675;
public static final int ZKFLAG_no_FLAG_Mode=28676;
public static final String ZKFLAG_FLAG_Align="FLAGAlign";
public static final String ZKFLAG_FLAG_Important="FLAGImportant";
public static final String ZKFLAG_FLAG_Mode="FLAGMode";
//字库标记框
public static final int ZKFLAG_no_ZL_note=131073;
/**
 * The 0x20000 block: 131073 and 131074 start it, and the later groups begin at 131328 (0x20100),
 * 131344 (0x20110) and 131349 (0x20115).
 */
public static final int ZKFLAG_no_ZL_explain=131074;
public static final String ZKFLAG_ZL_note="ZLNote";
public static final String ZKFLAG_ZL_explain="ZLExplain";
/**
 * 131328 to 131337 run consecutively in declaration order, author first and page_name_end last.
 */
public static final int ZKFLAG_no_ZL_author=131328;
public static final int ZKFLAG_no_ZL_poetry_name=131329;
public static final int ZKFLAG_no_ZL_mi_yu=131330;
public static final int ZKFLAG_no_ZL_answer=131331;
public static final int ZKFLAG_no_ZL_addr=131332;
public static final int ZKFLAG_no_ZL_page=131333;
public static final int ZKFLAG_no_ZL_page_start=131334;
public static final int ZKFLAG_no_ZL_page_end=131335;
public static final int ZKFLAG_no_ZL_page_name_start=131336;
public static final int ZKFLAG_no_ZL_page_name_end=131337;
/**
 * Names for the ten codes above, in the same order.
 */
public static final String ZKFLAG_ZL_author="ZLAuthor";
public static final String ZKFLAG_ZL_poetry_name="ZLPoetryName";
public static final String ZKFLAG_ZL_mi_yu="ZLMiyu";
public static final String ZKFLAG_ZL_answer="ZLAnswer";
public static final String ZKFLAG_ZL_addr="ZLAddr";
public static final String ZKFLAG_ZL_page="ZLPage";
public static final String ZKFLAG_ZL_page_start="ZLPageStart";
public static final String ZKFLAG_ZL_page_end="ZLPageEnd";
public static final String ZKFLAG_ZL_page_name_start="ZLPageNameStart";
public static final String ZKFLAG_ZL_page_name_end="ZLPageNameEnd";

/**
 * Base 131344, then start 131345 and end 131346.
 */
public static final int ZKFLAG_no_ZL_time=131344;
public static final int ZKFLAG_no_ZL_time_start=131345;
public static final int ZKFLAG_no_ZL_time_end=131346;
public static final String ZKFLAG_ZL_time="ZLTime";
public static final String ZKFLAG_ZL_time_start="ZLTimeStart";
public static final String ZKFLAG_ZL_time_end="ZLTimeEnd";

/**
 * Base 131349, then x1, y1, x2, y2, w and h at 131350 to 131355.
 */
public static final int ZKFLAG_no_ZL_position=131349;
public static final int ZKFLAG_no_ZL_position_x1=131350;
public static final int ZKFLAG_no_ZL_position_y1=131351;
public static final int ZKFLAG_no_ZL_position_x2=131352;
public static final int ZKFLAG_no_ZL_position_y2=131353;
public static final int ZKFLAG_no_ZL_position_w=131354;
public static final int ZKFLAG_no_ZL_position_h=131355;

/**
 * Names for the position codes in the same order as the ints above.
 */
public static final String ZKFLAG_ZL_position="ZLPosition";
public static final String ZKFLAG_ZL_position_x1="ZLPositionX1";
public static final String ZKFLAG_ZL_position_y1="ZLPositionY1";
public static final String ZKFLAG_ZL_position_x2="ZLPositionX2";
public static final String ZKFLAG_ZL_position_y2="ZLPositionY2";
public static final String ZKFLAG_ZL_position_w="ZLPositionW";
public static final String ZKFLAG_ZL_position_h="ZLPositionH";

/**
 * 2 and 3 sit beside ZKFLAG_no_num=1 at the low end, below every block above.
 */
public static final int ZKFLAG_no_changeflag=2;
public static final int ZKFLAG_no_gotoflag=3;
public static final String ZKFLAG_changeflag="ZKFlagChangeFlag";
public static final String ZKFLAG_gotoflag="ZKFlagGotoFlag";
}
