/*
 * Drives each learning screen under AppTestRunner: text to pinyin, pinyin cards, polyphonic
 * characters, riddles, brain teasers, spot-the-wrong-character, poem lines and two reading books.
 * Most screens start through TestHelpers.startAndDownload, and the tests then use clicks, taps and
 * flings, advancing the main looper's clock so delayed steps run. Audio is checked through the
 * play_mode extra of the next started service. Running MusicServiceOne lets its completion move
 * playback on. Several tests restart a screen to check that its stored copy is used.
 */
package com.valtavo.doushuxuezi.ChineseLearn;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static com.valtavo.doushuxuezi.TestHelpers.runStartedService;
import static com.valtavo.doushuxuezi.TestHelpers.startAndDownload;
import static com.valtavo.doushuxuezi.TestHelpers.started;
import static com.valtavo.doushuxuezi.TestHelpers.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavo.doushuxuezi.AppTestRunner;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.TestHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

/** The learning screens, each started as the More page starts it, with the content stand-in. */
@RunWith(AppTestRunner.class)
public class ChineseLearnTest {

    /**
     * Reads a TextView's text as a String; every on-screen value the tests compare goes through
     * here.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper by ms, running each message posted for a time up to then,
     * such as the next question or playing on.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void textToPinyin() {
        // setup takes the activity through create, start and resume, so its views exist.
        HzToPyActivity a = Robolectric.buildActivity(HzToPyActivity.class).setup().get();
        EditText in = a.findViewById(R.id.et_input_hz), out = a.findViewById(R.id.et_output_hzpy);
        in.setText("中");
        a.findViewById(R.id.iv_hzpy_zhuanhuan).performClick();
        assertEquals("", out.getText().toString());  // fewer than two characters: nothing
        // Full-width punctuation stays in the output and is followed by a space before the next
        // syllable.
        in.setText("长大，上下一心");
        a.findViewById(R.id.iv_hzpy_zhuanhuan).performClick();
        assertEquals("zhǎng dà， shàng xià yī xīn", out.getText().toString());
    }

    /**
     * Root of the app's data folder; the screens keep their content in subfolders of it, such as
     * PYLite.
     */
    static final String APP = "/data/data/com.valtavo.doushuxuezi/";

    @Test
    public void pinyinCardsDownloadShowFlingSpeakAndPlayOn() throws Exception {
        // Five cards are read from the downloaded file, and the first card's picture is loaded.
        PinYinLearnLiteMainActivity a = startAndDownload(PinYinLearnLiteMainActivity.class, new Intent());
        assertEquals(5, a.iMaxItem);
        ImageView pic = a.findViewById(R.id.iv_pin_yin_learn_lite_pic);
        assertNotNull(pic.getDrawable());
        // A leftward fling (x from 300 to 100, velocity -500) moves to card 1; the opposite fling
        // goes back to card 0.
        a.new GestureListener().onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -500, 0);
        assertEquals(1, a.iCurrItem);
        a.new GestureListener().onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 100, 0), 500, 0);
        assertEquals(0, a.iCurrItem);

        // Speak starts the service with play_mode 50. Running it and idling 400 ms lets the clip
        // finish without moving to another card.
        TestHelpers.shortClips();
        a.findViewById(R.id.actionbar_title_pin_yin_learn_lite_speak).performClick();
        assertEquals(50, shadowOf(global()).peekNextStartedService().getIntExtra("play_mode", 0));
        runStartedService(MusicServiceOne.class);
        idle(400);
        assertEquals(0, a.iCurrItem);  // one card spoken, no moving on

        // Play goes on after each clip: completion moves to card 1, and the next service start
        // sets MusicPlayMode to 1.
        a.findViewById(R.id.actionbar_title_pin_yin_learn_lite_play).performClick();
        runStartedService(MusicServiceOne.class);
        idle(400);  // the clip completes: play goes on to the next card
        assertEquals(1, a.iCurrItem);
        runStartedService(MusicServiceOne.class);
        assertEquals(1, global().MusicPlayMode);

        // a later start with the same version uses the stored copy
        PinYinLearnLiteMainActivity again = Robolectric.buildActivity(PinYinLearnLiteMainActivity.class).setup().get();
        assertNull(shadowOf(global()).peekNextStartedService());
        assertEquals(5, again.iMaxItem);
        // so does a start that can't reach the server, and one without the stored version
        assertEquals(5, TestHelpers.startUnreachable(PinYinLearnLiteMainActivity.class).iMaxItem);
        assertEquals(5, TestHelpers.restartWithoutVersion(PinYinLearnLiteMainActivity.class, "PYLite").iMaxItem);
        // a cut-off copy shows no card, and speak has none to speak
        new java.io.RandomAccessFile(APP + "PYLite/pinyin_learn_lite.bin", "rw").setLength(0);
        PinYinLearnLiteMainActivity cut = Robolectric.buildActivity(PinYinLearnLiteMainActivity.class).setup().get();
        cut.findViewById(R.id.actionbar_title_pin_yin_learn_lite_speak).performClick();
        assertEquals(0, cut.iMaxItem);
    }

    @Test
    public void withoutNetworkOrCopyTheScreenSaysSoAndCloses() {
        // With no network and no stored copy, an alert shows; its neutral button finishes the
        // activity once the looper runs.
        TestHelpers.noNetwork();
        assertFalse(global().isNetworkAvailable(global()));
        PinYinLearnLiteMainActivity a = Robolectric.buildActivity(PinYinLearnLiteMainActivity.class).setup().get();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void polyphonicCharactersGridDetailReadingsAndNeighbours() {
        ChineseLearn100DyzMainActivity main = startAndDownload(ChineseLearn100DyzMainActivity.class, new Intent());
        // Six grid items, each a HashMap with hz and py keys; tapping item 1 starts the detail
        // screen.
        android.widget.GridView grid = main.findViewById(R.id.gridview_chinese_learn_100_dyz_list_content);
        assertEquals(6, grid.getAdapter().getCount());
        HashMap<?, ?> first = (HashMap<?, ?>) grid.getAdapter().getItem(0);
        assertEquals("大", first.get("hz"));
        assertEquals("dà dài", first.get("py"));
        tapItem(grid, 1);

        ChineseLearn100DyzShowActivity show = TestHelpers.launch(started(main));
        assertEquals("中", text(show, R.id.tv_chinese_learn_100_dyz_show_hz));
        // The counter is one-based: the second item shows 2/6.
        assertEquals("2/6", text(show, R.id.tv_chinese_learn_100_dyz_show_num));
        TextView body = show.findViewById(R.id.tv_chinese_learn_100_dyz_show_content);
        assertTrue(body.getText().toString().contains("zhōng：中心，中学。"));
        // Each reading in the text is a ClickableSpan. Clicking the second starts audio with
        // play_mode 50, and MusicPlayNameOne[0] names a non-empty file.
        android.text.Spanned spans = (android.text.Spanned) body.getText();
        android.text.style.ClickableSpan[] links = spans.getSpans(0, spans.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(body);  // zhòng
        assertEquals(50, shadowOf(global()).peekNextStartedService().getIntExtra("play_mode", 0));
        assertTrue(new java.io.File(global().MusicPlayNameOne[0]).length() > 0);

        // The right arrow moves to the third character; the info button opens HzShowMainActivity.
        show.findViewById(R.id.fl_chinese_learn_100_dyz_show_right).performClick();
        assertEquals("长", text(show, R.id.tv_chinese_learn_100_dyz_show_hz));
        assertEquals("3/6", text(show, R.id.tv_chinese_learn_100_dyz_show_num));
        show.findViewById(R.id.actionbar_title_chinese_learn_100_dyz_show_info).performClick();
        assertEquals("com.valtavo.doushuxuezi.HZInput.HzShowMainActivity", started(show).getComponent().getClassName());

        // without the stored version the stored copy opens
        ChineseLearn100DyzMainActivity again = TestHelpers.restartWithoutVersion(ChineseLearn100DyzMainActivity.class, "ChineseLearn100DYZ");
        grid = again.findViewById(R.id.gridview_chinese_learn_100_dyz_list_content);
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void idiomRiddleAnswerWithPinyinAndTheCharacterPage() {
        ChineseLearnMYMainActivity a = startAndDownload(ChineseLearnMYMainActivity.class, new Intent());
        // The riddle starts with its answer hidden. The first press shows the answer and relabels
        // the button with the next-problem string.
        assertTrue(text(a, R.id.tv_chinese_learn_my_main_miyu_question).startsWith("☞ "));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_chinese_learn_my_main_miyu_answer).getVisibility());
        a.findViewById(R.id.bt_chinese_learn_my_main_miyu_look_answer).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_chinese_learn_my_main_miyu_answer).getVisibility());
        assertEquals(a.getString(R.string.str_next_problem), text(a, R.id.bt_chinese_learn_my_main_miyu_look_answer));
        String hz = text(a, R.id.tv_chinese_learn_my_main_miyu_answer_hz1);
        // The pinyin under the first answer character starts with the same letter as that
        // character's first reading in the character data.
        assertEquals(global().mydoushuxuezi.GetHZData(hz.charAt(0)).strPYData[0].substring(0, 1),
                text(a, R.id.tv_chinese_learn_my_main_miyu_answer_py1).substring(0, 1));
        // Tapping the third answer character opens a page with position 2, the zero-based index.
        a.findViewById(R.id.ll_chinese_learn_my_main_miyu_answer_hz3).performClick();
        Intent page = started(a);
        assertEquals(2, page.getIntExtra("position", -1));
        // Pressing again moves on and hides the answer.
        a.findViewById(R.id.bt_chinese_learn_my_main_miyu_look_answer).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_chinese_learn_my_main_miyu_answer).getVisibility());
    }

    @Test
    public void brainTeaserQuestionAnswerNext() {
        ChineseLearnNJJZWMainActivity a = startAndDownload(ChineseLearnNJJZWMainActivity.class, new Intent());
        assertFalse(text(a, R.id.tv_chinese_learn_njjzw_question).isEmpty());
        // The answer starts hidden, shows on the first press and hides again on the second.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.ll_chinese_learn_njjzw_answer).getVisibility());
        a.findViewById(R.id.bt_chinese_learn_njjzw_look_answer).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_chinese_learn_njjzw_answer).getVisibility());
        assertFalse(text(a, R.id.tv_chinese_learn_njjzw_answer).isEmpty());
        a.findViewById(R.id.bt_chinese_learn_njjzw_look_answer).performClick();
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.ll_chinese_learn_njjzw_answer).getVisibility());
        assertTrue(TestHelpers.receiversNotExported());

        // without the stored version the stored copy opens
        ChineseLearnNJJZWMainActivity again = TestHelpers.restartWithoutVersion(ChineseLearnNJJZWMainActivity.class, "ChineseLearnNJJZW");
        assertFalse(text(again, R.id.tv_chinese_learn_njjzw_question).isEmpty());
    }

    @Test
    public void spotTheWrongCharacterScoresCountsAndTimes() {
        ChineseLearnQMZCZMainActivity a = startAndDownload(ChineseLearnQMZCZMainActivity.class, new Intent());
        TextView left = a.findViewById(R.id.tv_chinese_learn_qmzcz_hz_left);
        // Exactly one character of the phrase is coloured. DaAn 0 means pic1 is the right picture.
        android.text.Spanned phrase = (android.text.Spanned) left.getText();
        assertEquals(1, phrase.getSpans(0, phrase.length(), android.text.style.ForegroundColorSpan.class).length);
        int right = a.DaAn == 0 ? R.id.iv_chinese_learn_qmzcz_pic1 : R.id.iv_chinese_learn_qmzcz_pic2;
        int wrong = a.DaAn == 0 ? R.id.iv_chinese_learn_qmzcz_pic2 : R.id.iv_chinese_learn_qmzcz_pic1;
        a.findViewById(right).performClick();
        a.findViewById(right).performClick();  // tapped again while the next question waits: one answer
        idle(1000);  // the next question comes a second later
        // The answer counts once, after the 1000 ms delay: 1 correct and a score of 100, also
        // shown on screen.
        assertEquals(1, a.CorrectNum);
        assertEquals(100, a.CurrScore);
        assertTrue(text(a, R.id.tv_chinese_learn_qmzcz_score).contains("100"));
        // DaAn is read again because the new question may place the answer on the other picture.
        wrong = a.DaAn == 0 ? R.id.iv_chinese_learn_qmzcz_pic2 : R.id.iv_chinese_learn_qmzcz_pic1;
        a.findViewById(wrong).performClick();
        idle(1000);
        assertEquals(1, a.ErrorNum);
        // after the countdown a right answer counts 50
        idle(12000);
        // Twelve seconds of idle bring the remaining time to 0, so the next right answer takes the
        // score from 100 to 150.
        assertTrue(text(a, R.id.tv_chinese_learn_qmzcz_remain_time).contains(" 0 "));
        right = a.DaAn == 0 ? R.id.iv_chinese_learn_qmzcz_pic1 : R.id.iv_chinese_learn_qmzcz_pic2;
        a.findViewById(right).performClick();
        idle(1000);
        assertEquals(150, a.CurrScore);
    }

    @Test
    public void poemLinesRandomLineRefreshAndCategoryList() {
        ChinesePoetrySCMJMainActivity a = startAndDownload(ChinesePoetrySCMJMainActivity.class, new Intent());
        assertFalse(text(a, R.id.tv_chinese_poetry_scmj_main_content).isEmpty());
        assertFalse(text(a, R.id.tv_chinese_poetry_scmj_main_author).isEmpty());
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Thirty refreshes choose lines at random; seeing more than one distinct line shows the
        // choice changes.
        for (int i = 0; i < 30; i++) {
            a.findViewById(R.id.iv_chinese_poetry_scmj_main_fresh).performClick();
            seen.add(text(a, R.id.tv_chinese_poetry_scmj_main_content));
        }
        assertTrue(seen.size() > 1);
        android.widget.GridView cats = a.findViewById(R.id.gridview_chinese_poetry_scmj_main_list_content);
        // Three categories. Tapping the second opens a list titled 日月 with two lines, each stored
        // under the key Chi.
        assertEquals(3, cats.getAdapter().getCount());
        tapItem(cats, 1);
        ChinesePoetrySCMJListActivity list = TestHelpers.launch(started(a));
        assertEquals("日月", text(list, R.id.actionbar_title_chinese_poetry_scmj_list_name));
        ListView lines = list.findViewById(R.id.lv_chinese_poetry_scmj_list_mulu);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("日上天中，月下山", ((HashMap<?, ?>) lines.getAdapter().getItem(0)).get("Chi"));
    }

    @Test
    public void dzgReaderChaptersExplanationsAndPlayOn() {
        GuoXueDZGMainActivity a = startAndDownload(GuoXueDZGMainActivity.class, new Intent());
        ListView lines = a.findViewById(R.id.lv_guo_xue_dzg_main_mulu);
        // title, chapter, 2 lines, chapter, 2 lines
        assertEquals(7, lines.getAdapter().getCount());
        // Row 2 is the first line of text, with its characters under hz and its pinyin under py.
        HashMap<?, ?> line = (HashMap<?, ?>) lines.getAdapter().getItem(2);
        assertEquals("人之子 好学生", line.get("hz"));
        assertEquals("rén zhī zǐ hǎo xué shēng", line.get("py"));
        // The explanation button toggles iShowExpFlag.
        int before = a.iShowExpFlag;
        a.findViewById(R.id.actionbar_title_guo_xue_dzg_main_exp).performClick();
        assertNotEquals(before, a.iShowExpFlag);
        // a tap on a line's text plays that line
        lines.getAdapter().getView(3, null, lines).findViewById(R.id.tv_list_guo_xue_main_hzpy_hz).performClick();
        // The tapped row becomes the current one, and audio starts with play_mode 31.
        assertEquals(3, a.iCurrPlayItem);
        assertEquals(31, shadowOf(global()).getNextStartedService().getIntExtra("play_mode", 0));

        // The chapter dialog lists the title and two chapters; tapping index 2 sets the heading to
        // the second chapter.
        a.findViewById(R.id.ll_title_guo_xue_dzg_main_mulu).performClick();
        AlertDialog mulu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView chapters = mulu.findViewById(R.id.lv_show_guo_xue_main_mulu_contents);
        assertEquals(3, chapters.getAdapter().getCount());  // the title and its two chapters
        tapItem(chapters, 2);
        assertEquals("2. 在下", text(a, R.id.tv_title_guo_xue_dzg_main_mulu));

        TestHelpers.shortClips();
        // Row 5 plays from GuoXueDZGNew/1.mp3. On completion playback moves to row 6 and starts
        // the next clip.
        tapItem(lines, 5);
        assertEquals(31, shadowOf(global()).peekNextStartedService().getIntExtra("play_mode", 0));
        runStartedService(MusicServiceOne.class);
        assertTrue(new java.io.File("/data/data/com.valtavo.doushuxuezi/GuoXueDZGNew/1.mp3").length() > 0);
        idle(400);  // done: the next line plays
        assertEquals(6, a.iCurrPlayItem);
        assertNotNull(runStartedService(MusicServiceOne.class));

        // without the stored version the stored copy opens
        GuoXueDZGMainActivity again = TestHelpers.restartWithoutVersion(GuoXueDZGMainActivity.class, "GuoXueDZGNew");
        assertNotNull(((ListView) again.findViewById(R.id.lv_guo_xue_dzg_main_mulu)).getAdapter());
    }

    @Test
    public void szjReaderServesEachOfItsThreeBooks() {
        // Expected first line for modes 0, 1 and 2; row 1 is the first line under the title.
        String[] first = {"人之生", "天山水", "天上日"};
        for (int mode = 0; mode < 3; mode++) {
            GuoXueSZJMainActivity a = startAndDownload(GuoXueSZJMainActivity.class, new Intent().putExtra("mode", mode));
            ListView lines = a.findViewById(R.id.lv_guo_xue_szj_main_mulu);
            assertEquals(first[mode], ((HashMap<?, ?>) lines.getAdapter().getItem(1)).get("hz"));
            TestHelpers.shortClips();
            tapItem(lines, 1);
            // Each book has its own play_mode, 32 plus mode, and completion moves playback from
            // row 1 to row 2.
            assertEquals(32 + mode, shadowOf(global()).peekNextStartedService().getIntExtra("play_mode", 0));
            runStartedService(MusicServiceOne.class);
            idle(400);
            assertEquals(2, a.iCurrPlayItem);
            runStartedService(MusicServiceOne.class);
            // Each screen is finished before the next mode starts.
            a.finish();
        }
        // a line under the second title plays its own clip (5 frames; those under the first have 10)
        GuoXueSZJMainActivity bjx = Robolectric.buildActivity(GuoXueSZJMainActivity.class, new Intent().putExtra("mode", 1)).setup().get();
        ListView lines = bjx.findViewById(R.id.lv_guo_xue_szj_main_mulu);
        assertEquals("上下心", ((HashMap<?, ?>) lines.getAdapter().getItem(4)).get("hz"));
        tapItem(lines, 4);
        // The clip's length, five times 417 bytes, distinguishes the second title's own clip from
        // the first title's.
        assertEquals(5 * 417, new java.io.File(APP + "GuoXueBJXNew/1.mp3").length());
    }
}
