/*
 * Exercises the character screens end to end in Robolectric. It covers the search hub and its
 * lookups by typed input, pinyin, stroke count and radical, the character page with its readings,
 * dictionaries and neighbour moves, the web lookup, the stroke-order view and favourites. Screens
 * are chained by taking the intent one started and launching it, so checks on extras are also
 * checks of what the next screen receives. Stroke views are SurfaceViews, so giveSurface hands
 * each one a bitmap-backed holder and records it in surfaces. The @After method then tells each
 * view its surface is gone before the next test.
 */
package com.valtavo.doushuxuezi.HZInput;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static com.valtavo.doushuxuezi.TestHelpers.inWindow;
import static com.valtavo.doushuxuezi.TestHelpers.launch;
import static com.valtavo.doushuxuezi.TestHelpers.runStartedService;
import static com.valtavo.doushuxuezi.TestHelpers.started;
import static com.valtavo.doushuxuezi.TestHelpers.tapItem;
import static com.valtavo.doushuxuezi.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvonex.mylibrary.inputcontrol.DBInputHistory;
import com.google.android.material.tabs.TabLayout;
import com.valtavo.doushuxuezi.AppTestRunner;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.TestHelpers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Character search, the character page, stroke order and favourites, as the app runs them. */
@RunWith(AppTestRunner.class)
public class HzInputTest {

    /**
     * Builds the "hzlist" extra the character page reads: one map per string, with the string
     * under "hz" and the first reading of its first char under "py".
     */
    static ArrayList<HashMap<String, Object>> list(String... hz) {
        ArrayList<HashMap<String, Object>> l = new ArrayList<>();
        for (String h : hz) {
            HashMap<String, Object> m = new HashMap<>();
            m.put("hz", h);
            m.put("py", global().mydoushuxuezi.GetHZData(h.charAt(0)).strPYData[0]);
            l.add(m);
        }
        return l;
    }

    /** The character page, started as its callers start it, with the surface of its stroke view. */
    static HzShowMainActivity showPage(int position, String... hz) throws Exception {
        // "position" picks which list entry is shown first. hzmode is 0 here, where the dictionary
        // entry page passes 1.
        HzShowMainActivity page = Robolectric.buildActivity(HzShowMainActivity.class, new Intent()
                .putExtra("position", position).putExtra("hzmode", 0).putExtra("hzlist", list(hz))).setup().get();
        // The card's stroke view receives its surface straight after setup, before any test
        // touches it.
        giveSurface(page.findViewById(R.id.kj_hz_one_info_zm));
        return page;
    }

    /**
     * The list is static, so destroySurfaces must clear it. Otherwise views from one test would be
     * destroyed again after the next.
     */
    static final List<HzStrokesClass> surfaces = new ArrayList<>();

    @After
    public void destroySurfaces() {
        // Each view is passed its own holder, which for these views is the real holder kept by the
        // view.
        for (HzStrokesClass v : surfaces) v.surfaceDestroyed(v.getHolder());
        surfaces.clear();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The character that a card shows (drawn by its stroke view when it has stroke data). */
    static String cardHz(View root, int id) {
        return ((HzStrokesClass) root.findViewById(id)).MyHz;
    }

    /**
     * Lets a check read a TextView from a whole screen through its decor view.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Advances the main looper's clock by ms and runs every delayed message that falls due within
     * that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void searchHubOpensItsFiveScreens() {
        HzSearchMainActivity hub = Robolectric.buildActivity(HzSearchMainActivity.class).setup().get();
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i]. started(hub)
        // is read once per click.
        int[] ids = {R.id.iv_hz_search_main_search_box_bg, R.id.ll_hz_search_main_search_mode_py,
                R.id.ll_hz_search_main_search_mode_bh, R.id.ll_hz_search_main_search_mode_bs, R.id.rl_hz_search_main_favorites};
        Class<?>[] screens = {HzSearchByInputActivity.class, HzSearchByPyActivity.class, HzSearchByBhActivity.class,
                HzSearchByBsActivity.class, HzFavoritesActivity.class};
        for (int i = 0; i < ids.length; i++) {
            hub.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(hub).getComponent().getClassName());
        }
    }

    @Test
    public void typingGivesACardEachAndATapOpensThePageAndKeepsTheInput() throws Exception {
        HzSearchByInputActivity a = Robolectric.buildActivity(HzSearchByInputActivity.class).setup().get();
        a.kjInputWord.getEditTextInput().setText("中a天龙");
        LinearLayout cards = a.findViewById(R.id.ll_hz_search_by_input_list_word);
        assertEquals(2, cards.getChildCount());  // 龙 has no data, a is no character
        // Cards follow the order of the input, so index 1 is 天, after 中.
        View card = cards.getChildAt(1);
        assertEquals("天", cardHz(card, R.id.kj_hz_one_info_zm));
        assertEquals("tiān", text(card, R.id.tv_hz_one_info_py0));
        assertEquals("4画", text(card, R.id.tv_hz_one_info_bh));
        assertEquals("大", text(card, R.id.tv_hz_one_info_bs));
        // There is one stroke-order picture per stroke: 4 for 天, matching the "4画" label.
        assertEquals(4, ((LinearLayout) card.findViewById(R.id.ll_hz_one_info_bi_shun_pic)).getChildCount());
        assertTrue(inWindow(card.findViewById(R.id.tv_hz_one_info_py0)) && inWindow(card.findViewById(R.id.iv_hz_one_info_zm_favorite)));

        card.findViewById(R.id.kj_hz_search_by_input_hz_info).performClick();
        Intent page = started(a);
        assertEquals(HzShowMainActivity.class.getName(), page.getComponent().getClassName());
        // position 1 is the tapped card's index among the cards, and the tap also records 天 in the
        // input history.
        assertEquals(1, page.getIntExtra("position", -1));
        assertEquals(Arrays.asList("天"), Arrays.asList(new DBInputHistory(a).queryAllUserName()));

        // the next time, the history button offers it
        HzSearchByInputActivity again = Robolectric.buildActivity(HzSearchByInputActivity.class).setup().get();
        // A fresh activity reads the stored history, so its history button now opens a popup.
        again.findViewById(R.id.iv_history).performClick();
        assertNotNull(shadowOf(global()).getLatestPopupWindow());
    }

    @Test
    public void pinyinLetterSyllableTonesAndSpeak() {
        HzSearchByPyActivity py = Robolectric.buildActivity(HzSearchByPyActivity.class).setup().get();
        LinearLayout rows = py.findViewById(R.id.ll_hz_search_by_py);
        assertEquals(46, rows.getChildCount());  // 23 letters, a title row and a grid each
        // Rows alternate title and grid, so letter g has its title at child 2g and its grid at
        // 2g+1. The 23rd letter, z, is at g = 22, which puts its title at 44 and its grid at 45.
        View zRow = rows.getChildAt(44);
        assertEquals("z", text(zRow, R.id.tv_list_title_py));
        assertEquals("共37个", text(zRow, R.id.tv_list_title_py_num));
        // Clicking the title row makes the grid below it visible.
        zRow.performClick();
        GridView syllables = rows.getChildAt(45).findViewById(R.id.gv_hz_search_by_py_content);
        assertEquals(View.VISIBLE, syllables.getVisibility());
        assertEquals("zhong", ((HashMap<?, ?>) syllables.getAdapter().getItem(27)).get("py"));
        tapItem(syllables, 27);

        HzSearchByPy2Activity page = launch(started(py));
        // 2010 is the value the pinyin class returns for "zhōng", as the last test checks.
        assertEquals(2010, page.getIntent().getIntExtra("PYPosition", -1));
        RadioButton tone1 = page.findViewById(R.id.rb_py2_1), tone2 = page.findViewById(R.id.rb_py2_2);
        assertEquals("zhōng", tone1.getText().toString());
        assertTrue(inWindow(page.findViewById(R.id.tv_search_hz_py2)));
        assertTrue(tone1.isChecked() && tone1.isEnabled());
        // The first tone button is checked and enabled, and the second is disabled.
        assertFalse(tone2.isEnabled());
        GridView chars = page.findViewById(R.id.gv_search_py_list);
        assertEquals("中", ((HashMap<?, ?>) chars.getAdapter().getItem(0)).get("hz"));

        TestHelpers.shortClips();
        page.findViewById(R.id.iv_search_hz_py2_speak).performClick();
        // Clicking speak sets the clip name on Global before the started service runs.
        // MusicPlayMode then goes to 1 and back to 0 as on the dictionary page.
        assertTrue(global().MusicPlayNameOne[0].endsWith("py0.mp3"));
        runStartedService(MusicServiceOne.class);
        assertEquals(1, global().MusicPlayMode);
        idle(400);
        assertEquals(0, global().MusicPlayMode);

        tapItem(chars, 0);
        Intent show = started(page);
        assertEquals(HzShowMainActivity.class.getName(), show.getComponent().getClassName());
    }

    @Test
    public void strokeCountAndRadicalListsOpenTheCharacter() {
        HzSearchByBhActivity bh = Robolectric.buildActivity(HzSearchByBhActivity.class).setup().get();
        LinearLayout rows = bh.findViewById(R.id.ll_hz_search_by_bh);
        // The same title and grid alternation holds here, so the title for 3 strokes is child 4
        // and its grid is child 5.
        View threeStrokes = rows.getChildAt(4);
        assertEquals("3画", text(threeStrokes, R.id.tv_list_title_py));
        threeStrokes.performClick();
        GridView radicals = rows.getChildAt(5).findViewById(R.id.gv_hz_search_by_py_content);
        tapItem(radicals, 0);
        HzSearchByBh2Activity bh2 = launch(started(bh));
        // The first radical in the 3-stroke grid opens a list titled 3画(大部) whose first character
        // is 大.
        assertEquals("3画(大部)", text(bh2, R.id.tv_search_hz_bh2));
        GridView chars = bh2.findViewById(R.id.gv_search_bh2_list);
        assertEquals("大", ((HashMap<?, ?>) chars.getAdapter().getItem(0)).get("hz"));
        tapItem(chars, 0);
        assertEquals(HzShowMainActivity.class.getName(), started(bh2).getComponent().getClassName());

        HzSearchByBsActivity bs = Robolectric.buildActivity(HzSearchByBsActivity.class).setup().get();
        LinearLayout groups = bs.findViewById(R.id.ll_hz_search_by_bs);
        // Expanding the first radical group shows its grid at child 1, and that grid's first item
        // opens the 一 radical page.
        groups.getChildAt(0).performClick();
        tapItem(groups.getChildAt(1).findViewById(R.id.gv_hz_search_by_py_content), 0);
        HzSearchByBs2Activity bs2 = launch(started(bs));
        assertEquals("一部", text(bs2, R.id.tv_search_hz_bs2));
        GridView parts = bs2.findViewById(R.id.gv_search_bs2_list_title);
        // The title grid lists counts of strokes beyond the radical, starting at 0画. With none
        // selected, the character grid starts at 一.
        assertEquals("0画", ((HashMap<?, ?>) parts.getAdapter().getItem(0)).get("hz"));
        GridView chars2 = bs2.findViewById(R.id.gv_search_bs2_list);
        assertEquals("一", ((HashMap<?, ?>) chars2.getAdapter().getItem(0)).get("hz"));
        tapItem(parts, 1);  // 2 strokes beside the radical: 上 下 三
        // Tapping the second title filters the character grid down to the 3 characters it
        // contains.
        assertEquals(3, chars2.getAdapter().getCount());
        tapItem(chars2, 1);
        Intent show = started(bs2);
        // "position" is the tapped index within the filtered list.
        assertEquals(1, show.getIntExtra("position", -1));
    }

    @Test
    public void characterPageShowsInfoReadingsJumpsAndDictionaries() throws Exception {
        // showPage(0, ...) opens 中 as entry 1 of 2, which the counter shows as "1/2".
        HzShowMainActivity page = showPage(0, "中", "天");
        assertEquals("中", cardHz(page.getWindow().getDecorView(), R.id.kj_hz_one_info_zm));
        assertEquals("zhōng", text(page, R.id.tv_hz_show_main_ty_py0));
        assertEquals("zhòng", text(page, R.id.tv_hz_show_main_ty_py1));
        assertTrue(inWindow(page.findViewById(R.id.tv_hz_show_main_ty_py0)));
        assertEquals("笔画字（4画）", text(page, R.id.tv_hz_show_main_bi_hua_name));
        assertEquals("1/2", text(page, R.id.tv_hz_show_main_num));

        // a reading speaks; the readings, the radical and the stroke count open their lists there
        page.findViewById(R.id.rl_hz_show_main_pd_py1).performClick();
        // Clicking a reading must first produce a non-empty clip file. The service it starts
        // carries play_mode 22, where the dictionary page uses 40.
        assertTrue(new File(global().MusicPlayNameOne[0]).length() > 0);
        // getNextStartedService takes the intent out of the queue, so the started(page) call below
        // reads the next activity instead.
        assertEquals(22, shadowOf(global()).getNextStartedService().getIntExtra("play_mode", 0));
        page.findViewById(R.id.rl_hz_show_main_ty_py1).performClick();
        assertEquals(2010, started(page).getIntExtra("PYPosition", -1));
        page.findViewById(R.id.rl_hz_show_main_bu_shou).performClick();
        Intent bs = started(page);
        assertEquals(HzSearchByBs2Activity.class.getName(), bs.getComponent().getClassName());
        // The radical row starts the radical list with PYMulu 0 and position 1. The stroke row
        // starts a list with PYMulu 3.
        assertEquals(0, bs.getIntExtra("PYMulu", -1));
        assertEquals(1, bs.getIntExtra("PYPosition", -1));  // 丨, after 一
        page.findViewById(R.id.rl_hz_show_main_bi_hua).performClick();
        assertEquals(3, started(page).getIntExtra("PYMulu", -1));

        // the three dictionaries
        LinearLayout dict = page.findViewById(R.id.ll_hz_show_main_dict_show_content);
        assertEquals("zhōng", text(dict.getChildAt(0), R.id.tv_dict_show_contents_pos));
        TabLayout tabs = page.findViewById(R.id.tab_hz_show_main_dict);
        // Selecting a tab rebuilds the content in the same layout. That is why dict is read again
        // after the switch.
        tabs.getTabAt(2).select();
        assertNull(dict.getChildAt(0).findViewById(R.id.tv_dict_show_contents_pos));  // 中 is not in it

        // next and previous through the list
        page.findViewById(R.id.fl_hz_show_main_right).performClick();
        assertEquals("天", cardHz(page.getWindow().getDecorView(), R.id.kj_hz_one_info_zm));
        assertEquals("2/2", text(page, R.id.tv_hz_show_main_num));
        assertEquals("≈", text(dict.getChildAt(0), R.id.tv_dict_show_contents_pos));
        assertEquals("上", text(dict.getChildAt(1), R.id.tv_dict_show_contents_normal1));
        // The second tab gives 天's reading, tiān, as its first line.
        tabs.getTabAt(1).select();
        assertEquals("tiān", text(dict.getChildAt(0), R.id.tv_dict_show_contents_pos));
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() throws Exception {
        HzShowMainActivity page = showPage(0, "中", "天");
        // At position 0 the left arrow changes nothing. Two right clicks from 0 reach 1 and stop
        // there, so the counter stays "2/2".
        page.findViewById(R.id.fl_hz_show_main_left).performClick();
        assertEquals("中", cardHz(page.getWindow().getDecorView(), R.id.kj_hz_one_info_zm));
        page.findViewById(R.id.fl_hz_show_main_right).performClick();
        page.findViewById(R.id.fl_hz_show_main_right).performClick();
        assertEquals("天", cardHz(page.getWindow().getDecorView(), R.id.kj_hz_one_info_zm));
        assertEquals("2/2", text(page, R.id.tv_hz_show_main_num));
    }

    @Test
    public void webLookupLoadsTheCharacterAndFollowsATappedLink() throws Exception {
        HzShowMainActivity page = showPage(0, "中");
        page.findViewById(R.id.actionbar_title_hz_show_main_dictionary).performClick();
        BaiduDictActivity web = launch(started(page));
        WebView view = web.findViewById(R.id.wv_baidu_dict);
        // The character goes into the loaded address as the final "wd=" query value.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("wd=中"));
        // A minimal request for a main-frame GET with a user gesture, handed straight to the
        // page's WebViewClient.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.org/next"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, tap);
        // The client loads the tapped address in the same WebView.
        assertEquals("https://example.org/next", shadowOf(view).getLastLoadedUrl());
    }

    /** The device's surface for a SurfaceView: here a bitmap that the view's thread draws into. */
    static Bitmap giveSurface(HzStrokesClass view) throws Exception {
        // The bitmap is 600 x 600, and the view is laid out to the same size below, so drawing
        // stays inside it.
        Bitmap screen = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        SurfaceHolder real = view.getHolder();
        // A dynamic proxy over SurfaceHolder. lockCanvas returns a canvas on the bitmap,
        // unlockCanvasAndPost does nothing, and every other call goes to the view's real holder.
        SurfaceHolder surface = (SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(
                SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class}, (p, m, args) -> {
                    switch (m.getName()) {
                        case "lockCanvas": return new Canvas(screen);
                        case "unlockCanvasAndPost": return null;
                        default: return m.invoke(real, args);
                    }
                });
        // The private field sfh is replaced by reflection so the view draws through the proxy.
        // This is done before surfaceCreated is called with that proxy.
        Field f = HzStrokesClass.class.getDeclaredField("sfh");
        f.setAccessible(true);
        f.set(view, surface);
        view.layout(0, 0, 600, 600);
        view.surfaceCreated(surface);
        // Recorded so that destroySurfaces releases it after the test.
        surfaces.add(view);
        return screen;
    }

    @Test
    public void strokeOrderPicturesAndFullScreenStepping() throws Exception {
        HzShowMainActivity page = showPage(0, "天");
        LinearLayout pics = page.findViewById(R.id.ll_hz_one_info_bi_shun_pic);
        assertEquals(4, pics.getChildCount());
        for (int i = 0; i < 4; i++)
            assertTrue(new File("/data/data/com.valtavo.doushuxuezi/HZSearch/zm_one_" + i + ".png").length() > 0);

        page.findViewById(R.id.iv_hz_one_info_zm_write).performClick();
        HzStrokesMainActivity full = launch(started(page));
        HzStrokesClass strokes = full.findViewById(R.id.kj_hz_strokes_main_strokes);
        giveSurface(strokes);
        assertTrue(TestHelpers.receiversNotExported());
        {
            // Each click first waits for ShowMode to read -1, the value polled before every step
            // here.
            assertTrue(waitFor(() -> strokes.ShowMode == -1));
            full.findViewById(R.id.iv_hz_strokes_main_strokes_zm_substep).performClick();
            // Substep mode is followed by five next clicks. On a character with 4 strokes the
            // 0-based stroke index stops at 3 instead of reaching 5.
            for (int step = 1; step < 6; step++) {
                assertTrue(waitFor(() -> strokes.ShowMode == -1));
                full.findViewById(R.id.iv_hz_strokes_main_strokes_zm_next).performClick();
            }
            assertTrue(waitFor(() -> strokes.ShowMode == -1));
            assertEquals(3, strokes.ZMSubstepCurrBihuaNum);  // stops at the last of 4 strokes

            // tracing on the grid, then clear
            full.findViewById(R.id.iv_hz_strokes_main_strokes_zm_clear).performClick();
            assertTrue(waitFor(() -> strokes.ShowMode == -1));
            // a point of the first stroke (a bar from (6, 8) to (90, 12) in 96 x 96 units)
            int x = strokes.BiHuaStartX + 40 * strokes.zoomNum, y = strokes.BiHuaStartY + 10 * strokes.zoomNum;
            int x2 = x + 20 * strokes.zoomNum;
            strokes.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            assertTrue(waitFor(() -> strokes.ShowMode == -1));  // the finger moves on a moment later
            strokes.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y, 0));
            strokes.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y, 0));
            // The down, move and up sequence leaves two user marks. Clearing returns UserDot to 0
            // at once, without waiting.
            assertEquals(2, strokes.UserDot);  // the dot and the line drawn on the grid
            full.findViewById(R.id.iv_hz_strokes_main_strokes_zm_clear).performClick();
            assertEquals(0, strokes.UserDot);
        }
    }

    @Test
    public void favouritesAddRemoveSurviveARestartAndClear() throws Exception {
        Global global = global();
        // stored before this run: a star toggled before the favourites screen keeps it
        global.getSharedPreferences("config", 0).edit().putString("Favorites", "天").commit();
        global.onCreate();

        HzShowMainActivity page = showPage(0, "中");
        View star = page.findViewById(R.id.iv_hz_one_info_zm_favorite);
        star.performClick();
        // Toggling appends and removes: 天 plus 中 gives 天中, the second click removes 中, and the
        // third adds it back, so two favourites remain.
        assertEquals("天中", global.MyFavoritesString);
        star.performClick();
        assertEquals("天", global.MyFavoritesString);
        star.performClick();

        // Clearing the field and rerunning onCreate shows the two favourites were persisted and
        // not just held in memory.
        global.MyFavoritesString = "";
        global.onCreate();  // a new process reads them back
        HzFavoritesActivity fav = Robolectric.buildActivity(HzFavoritesActivity.class).setup().get();
        GridView grid = fav.findViewById(R.id.gridview_hz_favorites);
        assertEquals(2, grid.getAdapter().getCount());
        // Favourites keep their insertion order: 天 at 0 and 中 at 1.
        assertEquals("中", ((HashMap<?, ?>) grid.getAdapter().getItem(1)).get("hz"));
        tapItem(grid, 1);
        assertEquals(1, started(fav).getIntExtra("position", -1));

        fav.findViewById(R.id.actionbar_title_hz_favorites_clear).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The clear confirmation is on the neutral button. Idling the looper lets the clear finish
        // before the preference and the empty view are checked.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", global.getSharedPreferences("config", 0).getString("Favorites", null));
        assertEquals(View.VISIBLE, fav.findViewById(R.id.ll_hz_favorites_empty_data).getVisibility());
    }

    @Test
    public void pinyinGroupPositionsAndASyllablePageWithoutCharacters() {
        com.alvonex.mylibrary.hzfunc.HZPinyinClass py = global().mydoushuxuezi.mypinyinclass;
        // For each of the 23 letter groups, GetPinyinSearchPos(g) and GetPinyinSearchPos(g + 1)
        // bound its syllables. The entries at start + 4 and end - 1 must both begin with the
        // group's letter.
        for (int g = 0; g < 23; g++) {
            String letter = py.ReadPinyinString(0)[g];
            int start = py.GetPinyinSearchPos(g), end = py.GetPinyinSearchPos(g + 1);
            assertTrue(py.ReadPy(start + 4, 1).startsWith(letter));
            assertTrue(py.ReadPy(end - 1, 1).startsWith(letter));
        }
        // The toned and plain spellings map to different positions, 2010 and 2014.
        assertEquals(2010, py.GetPyPosition("zhōng"));
        assertEquals(2014, py.GetPyPosition("zhong"));

        // a syllable whose page has no characters still opens
        HzSearchByPy2Activity ba = Robolectric.buildActivity(HzSearchByPy2Activity.class, new Intent().putExtra("PYPosition", 25)).setup().get();
        // At PYPosition 25 the fifth tone button is the checked one. The character grid is empty,
        // yet the page still builds.
        assertTrue(((RadioButton) ba.findViewById(R.id.rb_py2_5)).isChecked());
        assertEquals(0, ((GridView) ba.findViewById(R.id.gv_search_py_list)).getAdapter().getCount());
    }
}
