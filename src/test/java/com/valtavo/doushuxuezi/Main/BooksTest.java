/*
 * Robolectric tests that drive the bookshelf, a single book's page and the reader through their
 * real activities. They assert on views, dialogs, broadcasts sent through the application object,
 * and fields of the shared Global. The helpers build the state a downloaded book needs: downloaded
 * copies a book's version file and content file from the stub folder into its local folder, and
 * reader then sets iGXCurrKBNo before building the reader. That order matters, because the tests
 * fix the current book before setup and the reader shows whichever book, or the no-book panel for
 * -1, that it finds then. lastBroadcast lets each test check only the most recent intent sent for
 * an action.
 */
package com.valtavo.doushuxuezi.Main;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static com.valtavo.doushuxuezi.TestHelpers.runStartedService;
import static com.valtavo.doushuxuezi.TestHelpers.started;
import static com.valtavo.doushuxuezi.TestHelpers.tapItem;
import static com.valtavo.doushuxuezi.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavo.doushuxuezi.AppTestRunner;
import com.valtavo.doushuxuezi.HZInput.HzShowMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.TestHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/** The bookshelf, a book's page with its download, and the reader. */
@RunWith(AppTestRunner.class)
public class BooksTest {
    /**
     * Both indices must have matching content under stubs/content, because downloaded copies each
     * book's files from there rather than fetching them.
     */
    static final int DX = 20, ZGXW = 12;  // GX indices of a depth-4 and a depth-3 book

    /**
     * Reads the text of a child TextView; the cast throws ClassCastException if the id names
     * another widget type.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Walks the sent broadcasts backwards so the newest match wins: if gx_play_change was sent
     * twice, the second intent is returned. Returns null when no broadcast with that action was
     * sent.
     */
    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(global()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        return null;
    }

    /** The book as MyBooksOne leaves it after a download: its folder with the file and version.txt. */
    static void downloaded(int gx) throws Exception {
        Global g = global();
        Path dir = Paths.get(g.mydoushuxuezi.GXLocalBaseAddr[gx]);
        Path served = Paths.get("stubs/content" + g.mydoushuxuezi.GXURLBaseAddr[gx].replaceFirst("^http://[^/]+", ""));
        // createDirectories is a no-op when the folder already exists, but Files.copy throws
        // FileAlreadyExistsException if a file is already there. Calling this twice for one book
        // without clearing its folder therefore fails.
        Files.createDirectories(dir);
        Files.copy(served.resolve("version.txt"), dir.resolve("version.txt"));
        // The content file keeps the name in GXBinName, which is the same file the download test
        // checks is non-empty.
        Files.copy(served.resolve(g.mydoushuxuezi.GXBinName[gx]), dir.resolve(g.mydoushuxuezi.GXBinName[gx]));
    }

    /**
     * Copies the book and sets it as current before setup, so the reader starts already showing
     * book gx.
     */
    static GuoXuePlayMainActivity reader(int gx) throws Exception {
        downloaded(gx);
        global().iGXCurrKBNo = gx;
        return Robolectric.buildActivity(GuoXuePlayMainActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by ms and runs everything that falls due in that time, such
     * as playback of the next line after a clip ends.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void bookshelfCategoriesFoldingSectionsAndBooks() {
        // setup runs the full create, start and resume sequence, so the shelf list is filled
        // before the first assertion.
        MyBooksMainActivity shelf = Robolectric.buildActivity(MyBooksMainActivity.class).setup().get();
        LinearLayout all = shelf.findViewById(R.id.ll_my_books_main_list_all);
        // a cover, two sections; a cover, one section
        assertEquals(5, all.getChildCount());
        assertNotNull(((android.widget.ImageView) all.getChildAt(0).findViewById(R.id.tv_my_books_main_mulu_picture)).getDrawable());
        View section = all.getChildAt(1);
        assertEquals("大学之书", text(section, R.id.tv_my_books_main_title_name));
        assertEquals("（共 2 篇）", text(section, R.id.tv_my_books_main_title_num));
        GridView books = section.findViewById(R.id.gv_my_books_main_content);
        // Records the starting visibility so the test does not depend on whether sections start
        // folded; tapping the title row flips it and the arrow icon flips it back.
        int shown = books.getVisibility();
        section.findViewById(R.id.ll_my_books_main_title).performClick();
        assertNotEquals(shown, books.getVisibility());
        section.findViewById(R.id.iv_my_books_main_title_down).performClick();
        assertEquals(shown, books.getVisibility());
        // Grid items are HashMaps keyed by Name and PicAddr; item 1 of the first section is 中心,
        // and its cover file must exist and be non-empty.
        assertEquals("中心", ((HashMap<?, ?>) books.getAdapter().getItem(1)).get("Name"));
        assertTrue(new File(((HashMap<?, ?>) books.getAdapter().getItem(1)).get("PicAddr").toString()).length() > 0);

        // Tapping the second book starts the book page with the path 0, 0, 1 in Mulu0 to Mulu2,
        // where the last value equals the tapped position.
        tapItem(books, 1);
        Intent one = started(shelf);
        assertEquals(MyBooksOneActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(0, one.getIntExtra("Mulu0", -1));
        assertEquals(0, one.getIntExtra("Mulu1", -1));
        assertEquals(1, one.getIntExtra("Mulu2", -1));
    }

    @Test
    public void bookPageDownloadsOpensAndDeletes() {
        // The path 0, 0, 0 names the first book of the first section, which the later checks tie
        // to GX index DX through its local folder.
        Intent intent = new Intent().putExtra("Mulu0", 0).putExtra("Mulu1", 0).putExtra("Mulu2", 0);
        TestHelpers.bindDownloader();
        MyBooksOneActivity page = Robolectric.buildActivity(MyBooksOneActivity.class, intent).setup().get();
        View v = page.getWindow().getDecorView();
        assertEquals("大学", text(v, R.id.tv_my_books_one_name));
        assertEquals("三山子", text(v, R.id.tv_my_books_one_author));
        assertEquals("读书", text(v, R.id.bt_my_books_one_download));

        // While the book is absent the button reads 读书, and tapping it starts the download behind
        // a progress dialog.
        page.findViewById(R.id.bt_my_books_one_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());  // the progress dialog
        String dir = global().mydoushuxuezi.GXLocalBaseAddr[DX];
        // Waits for version.txt and then runs the remaining downloads, so the content file is only
        // checked once they have finished; after that the dialog must be closed and the button
        // relabelled to open.
        assertTrue(waitFor(() -> new File(dir, "version.txt").exists()));
        TestHelpers.runDownloads();
        assertTrue(new File(dir, "gx_dx_base.bin").length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page.getString(R.string.str_kb_open), text(v, R.id.bt_my_books_one_download));

        // A second tap, now that the file exists, opens the book. It records DX as current, stores
        // its name as GXName in config, broadcasts gx_play_change with mode 1, asks the main page
        // to show screen 2, and finishes.
        page.findViewById(R.id.bt_my_books_one_download).performClick();
        assertEquals(DX, global().iGXCurrKBNo);
        assertEquals("大学", global().getSharedPreferences("config", 0).getString("GXName", null));
        assertEquals(1, lastBroadcast("com.valtavo.doushuxuezi.gx_play_change").getIntExtra("mode", 0));
        Intent change = lastBroadcast("com.valtavo.doushuxuezi.changemainscreen");
        assertEquals(2, change.getIntExtra("CurrScreen", 0));
        assertTrue(page.isFinishing());

        // the clear icon asks, then deletes the download and the current book
        MyBooksOneActivity again = Robolectric.buildActivity(MyBooksOneActivity.class, intent).setup().get();
        again.findViewById(R.id.actionbar_title_my_books_one_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir).exists());
        assertEquals(-1, global().iGXCurrKBNo);
        assertEquals("读书", text(again.getWindow().getDecorView(), R.id.bt_my_books_one_download));
    }

    @Test
    public void readerWithoutABookLeadsToTheBookshelf() {
        // With no current book the reader shows the no-book panel. Tapping it broadcasts
        // changemainscreen with Mode 1 and CurrScreen 1, the page behind the book radio button in
        // the main page test.
        global().iGXCurrKBNo = -1;
        GuoXuePlayMainActivity a = Robolectric.buildActivity(GuoXuePlayMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_guo_xue_play_main_no_book).getVisibility());
        a.findViewById(R.id.ll_guo_xue_play_main_no_book).performClick();
        Intent change = lastBroadcast("com.valtavo.doushuxuezi.changemainscreen");
        assertEquals(1, change.getIntExtra("Mode", 0));
        assertEquals(1, change.getIntExtra("CurrScreen", 0));
    }

    @Test
    public void readerListModeChaptersExplanationsAndPlayOn() throws Exception {
        // The depth-4 book opens in list mode on its first chapter.
        GuoXuePlayMainActivity a = reader(DX);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_guo_xue_play_main_list_mode).getVisibility());
        assertEquals(4, a.arrListAllContent.size());  // the chapter's title line and its 3 lines
        // Each row is a map with hz, py, exp0 and exp1 keys; row 0 is the chapter title, so row 1
        // holds the first line.
        assertEquals("大学之学", a.arrListAllContent.get(1).get("hz"));
        assertEquals("dà xué zhī xué", a.arrListAllContent.get(1).get("py"));
        assertEquals("大学，大人之学。", a.arrListAllContent.get(1).get("exp0"));
        assertEquals("大人之学", a.arrListAllContent.get(1).get("exp1"));
        assertEquals("上学", text(a.getWindow().getDecorView(), R.id.tv_title_guo_xue_main_mulu));

        // the chapter picker (a depth-4 book)
        a.findViewById(R.id.ll_title_guo_xue_main_mulu).performClick();
        // Choosing index 1 in the picker sets iGXPlayMulu to 1 and reloads the rows, so row 1
        // becomes the second chapter's first line, 好学之人.
        ListView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.lv_show_guo_xue_main_mulu_contents);
        assertEquals(2, chapters.getAdapter().getCount());
        tapItem(chapters, 1);
        assertEquals(1, global().iGXPlayMulu);
        assertEquals("好学之人", a.arrListAllContent.get(1).get("hz"));

        // Only checks that the explanation icon changes iGXShowInfoMode, not which value it takes.
        int info = global().iGXShowInfoMode;
        a.findViewById(R.id.actionbar_title_guo_xue_main_exp).performClick();
        assertNotEquals(info, global().iGXShowInfoMode);

        // a tapped line plays; when it ends the next one follows
        TestHelpers.shortClips();
        // Tapping row 1 queues a MusicServiceOne start with play_mode 30. Running that service and
        // advancing 400 ms with shortClips in effect lets the clip end, which moves the list to
        // row 2 and queues the service again.
        tapItem(a.findViewById(R.id.lv_guo_xue_play_main_mulu), 1);
        assertEquals(30, shadowOf(global()).peekNextStartedService().getIntExtra("play_mode", 0));
        runStartedService(MusicServiceOne.class);
        idle(400);
        assertEquals(2, a.iListModeCurrPlayItem);
        assertNotNull(runStartedService(MusicServiceOne.class));

        // text mode keeps the chapter picker
        a.findViewById(R.id.actionbar_title_guo_xue_main_mulu).performClick();
        assertTrue(a.findViewById(R.id.ll_title_guo_xue_main_mulu).isShown());
    }

    @Test
    public void readerSkipsLinesWithoutAClip() throws Exception {
        GuoXuePlayMainActivity a = reader(ZGXW);
        // ZGXW has depth 3, so the reader hides the chapter picker title row.
        assertEquals(3, a.iMaxDepth);
        assertEquals(View.GONE, a.findViewById(R.id.ll_title_guo_xue_main_mulu).getVisibility());
        assertEquals("上下一心", a.arrListAllContent.get(2).get("hz"));  // the line without a clip
        ListView lines = a.findViewById(R.id.lv_guo_xue_play_main_mulu);
        assertEquals(View.GONE, lines.getAdapter().getView(0, null, lines).findViewById(R.id.iv_list_guo_xue_main_hzpy_corner_flag).getVisibility());
        TestHelpers.shortClips();
        // Started from row 1, play moves on to row 3, not row 2, because row 2 has no clip and is
        // skipped.
        tapItem(lines, 1);
        runStartedService(MusicServiceOne.class);
        idle(400);
        assertEquals(3, a.iListModeCurrPlayItem);
    }

    @Test
    public void readerTextModeSentencePanelCopyAndCharacterPage() throws Exception {
        GuoXuePlayMainActivity a = reader(ZGXW);
        // The mulu icon switches to text mode: iGXMuluMode becomes 1 and the text layout shows,
        // with the title as child 0 and the first paragraph as child 1.
        a.findViewById(R.id.actionbar_title_guo_xue_main_mulu).performClick();
        assertEquals(1, global().iGXMuluMode);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_guo_xue_play_main_text_mode).getVisibility());
        LinearLayout text = a.findViewById(R.id.ll_guo_xue_play_main_text_mode);
        TextView title = text.getChildAt(0).findViewById(R.id.tv_guo_xue_title_name_hz);
        assertEquals("中心", title.getText().toString());
        TextView first = text.getChildAt(1).findViewById(R.id.tv_guo_xue_content_mode3_hz);
        assertEquals("人之中心上下一心天下之中", first.getText().toString());

        // The paragraph carries one ClickableSpan per sentence, three here. The loop picks the
        // span starting at offset 4, which is 上下一心 after the four characters 人之中心, and falls back
        // to the first span if none starts there.
        Spanned spans = (Spanned) first.getText();
        ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        ClickableSpan second = links[0];
        for (ClickableSpan s : links) if (spans.getSpanStart(s) == 4) second = s;
        // Clicking the span opens the sentence panel with that sentence.
        second.onClick(first);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_guo_xue_play_main_text_mode_control).getVisibility());
        assertEquals("上下一心", text(a.getWindow().getDecorView(), R.id.tv_guo_xue_play_main_text_mode_hz));

        // Copy puts the pinyin, a newline and then the characters on the clipboard, and
        // Global.getSystemCopyText reads back the same string.
        a.findViewById(R.id.iv_guo_xue_play_main_text_mode_one_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shàng xià yī xīn\n上下一心", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("shàng xià yī xīn\n上下一心", Global.getSystemCopyText(a));
        // The write icon starts HzShowMainActivity with position 2 in its intent.
        a.findViewById(R.id.iv_guo_xue_play_main_text_mode_one_write).performClick();
        Intent page = started(a);
        assertEquals(HzShowMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("position", -1));

        // another book chosen on its page: the reader reloads
        downloaded(DX);
        // Sets up what the book page would leave, book DX in list mode 0, and sends the same
        // broadcast that page sends. After idling, the reader has reloaded as the depth-4 book and
        // has itself broadcast changemainscreen with Mode 0.
        global().iGXCurrKBNo = DX;
        global().iGXMuluMode = 0;
        global().sendBroadcast(new Intent("com.valtavo.doushuxuezi.gx_play_change").putExtra("mode", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, a.iMaxDepth);
        assertEquals(0, lastBroadcast("com.valtavo.doushuxuezi.changemainscreen").getIntExtra("Mode", -1));
    }
}
