/*
 * Robolectric tests that follow the app from its launcher intent through the consent dialog and
 * splash to the main page with its pager, then to the more page's settings and tool rows and the
 * about page. Each test builds activities directly or through TestHelpers.launch and inspects the
 * intents they start, the broadcasts they react to, the config shared preferences and fields on
 * Global. Consent is stored as PrivacyPolicy in config, and the first test relies on it staying
 * set between its two starts so the second start skips the dialog. Settings chosen in dialogs are
 * checked again after GetSystemSettingData rereads them, and then on the stroke animator, the
 * reader and a character grid.
 */
package com.valtavo.doushuxuezi.Main;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static com.valtavo.doushuxuezi.TestHelpers.launch;
import static com.valtavo.doushuxuezi.TestHelpers.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valtavo.doushuxuezi.AppTestRunner;
import com.valtavo.doushuxuezi.HZInput.HzStrokesClass;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app from its launcher: consent, splash, the main page, settings and about. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Runs all work already posted to the main looper, such as delivered broadcasts, without
     * advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the clickable span that begins where part first occurs; if part starts at offset 10,
     * the span starting at 10 is returned. Throws AssertionError when no span starts there,
     * including when part is absent and indexOf gives -1.
     */
    static ClickableSpan link(TextView t, String part) {
        Spanned s = (Spanned) t.getText();
        int at = s.toString().indexOf(part);
        for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class))
            if (s.getSpanStart(c) == at) return c;
        throw new AssertionError("no link " + part);
    }

    @Test
    public void firstStartAsksConsentThenGoesOnAndTheNextStartDoesNot() {
        // the launcher's intent, as the manifest names it
        Intent launcher = global().getPackageManager().getLaunchIntentForPackage(global().getPackageName());
        MainStartActivity start = launch(launcher);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Not cancelable, so back presses and taps outside leave it open and only its buttons
        // close it.
        assertFalse(shadowOf(consent).isCancelable());

        // the two links open the user agreement and the privacy policy
        TextView text = consent.findViewById(R.id.tv_private_message);
        // The agreement link starts PrivacyPolicyActivity with mode 0, whose text begins 用户协议; the
        // policy link's page begins 隐私政策.
        link(text, start.getString(R.string.str_user_agreement_link)).onClick(text);
        Intent agreement = started(start);
        assertEquals(0, agreement.getIntExtra("mode", -1));
        PrivacyPolicyActivity page = launch(agreement);
        assertTrue(((TextView) page.findViewById(R.id.tv_my_privacy_policy)).getText().toString().startsWith("用户协议"));
        link(text, start.getString(R.string.str_privacy_policy_link)).onClick(text);
        PrivacyPolicyActivity policy = launch(started(start));
        assertTrue(((TextView) policy.findViewById(R.id.tv_my_privacy_policy)).getText().toString().startsWith("隐私政策"));
        // Following both links leaves the consent dialog open.
        assertTrue(consent.isShowing());

        // agree: saved, then the splash (ads on) and the main page
        consent.findViewById(R.id.bt_private_sure).performClick();
        // Agreeing stores PrivacyPolicy 1 in config, and that stored value is what lets the next
        // start skip the dialog.
        assertEquals(1, global().getSharedPreferences("config", 0).getInt("PrivacyPolicy", 0));
        Intent splash = started(start);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity s = launch(splash);
        // Advancing the clock by exactly SPLASH_TIME lets the splash's delayed step start the main
        // page and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME));
        assertEquals(MainPageActivity.class.getName(), started(s).getComponent().getClassName());
        assertTrue(s.isFinishing());

        // the next start skips the dialog; with ads off it goes straight to the main page
        global().ADFlag = 0;
        // The latest dialog is captured before the second start; seeing the same dialog afterwards
        // proves no new consent dialog was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        MainStartActivity next = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(MainPageActivity.class.getName(), started(next).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheApp() {
        // Cancel finishes the start activity and leaves PrivacyPolicy at 0, so consent is asked
        // again on the next start.
        MainStartActivity start = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_private_cancel).performClick();
        assertTrue(start.isFinishing());
        assertEquals(0, global().getSharedPreferences("config", 0).getInt("PrivacyPolicy", 0));
    }

    @Test
    public void mainPageButtonsSwipesBroadcastsAndBackTwice() {
        // Loads stored settings into Global before the main page and its embedded pages are built.
        global().GetSystemSettingData();
        // The controller is kept so the page can be paused, stopped and destroyed at the end.
        org.robolectric.android.controller.ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class).setup();
        MainPageActivity main = page.get();
        // manager holds the embedded pages by key; page C is the reader, kept to check that it is
        // destroyed along with the main page.
        GuoXuePlayMainActivity reader = (GuoXuePlayMainActivity) main.manager.getActivity("C");
        assertTrue(main.manager.getCurrentActivity().isResumed());  // its current page resumes with it
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        // There are four pages in the same order as the four radio buttons, so checking button i
        // shows page i and swiping back checks the matching button.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());  // page C first
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_page_play)).isChecked());

        int[] buttons = {R.id.rb_main_page_search, R.id.rb_main_page_book, R.id.rb_main_page_play, R.id.rb_main_page_more};
        for (int i = 0; i < 4; i++) {
            ((RadioButton) main.findViewById(buttons[i])).setChecked(true);
            assertEquals(i, pager.getCurrentItem());
        }
        pager.setCurrentItem(1);  // a swipe
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_page_book)).isChecked());

        // the book page and the reader switch pages and relabel page C
        global().sendBroadcast(new Intent("com.valtavo.doushuxuezi.changemainscreen").putExtra("Mode", 1).putExtra("CurrScreen", 2));
        idle();
        assertEquals(2, pager.getCurrentItem());
        global().strGXName = "大学";
        global().sendBroadcast(new Intent("com.valtavo.doushuxuezi.changemainscreen").putExtra("Mode", 0));
        idle();
        assertEquals("大学", ((RadioButton) main.findViewById(R.id.rb_main_page_play)).getText().toString());

        // The first back press leaves the page open and a second one finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // gone: its pages and its receiver go with it
        page.pause().stop().destroy();
        assertTrue(reader.isDestroyed());
        // After destroy, no MyReceiver may remain registered with the application.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(global()).getRegisteredReceivers())
            assertFalse(w.broadcastReceiver instanceof MainPageActivity.MyReceiver);
    }

    @Test
    public void settingsChangeKeepAndReachTheScreensThatUseThem() {
        Global g = global();
        g.GetSystemSettingData();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        // Picking the third font sets FontMode 2, and the row's label is then drawn in tf_gx[2].
        more.findViewById(R.id.settings_rl_fontmode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_tv_font3).performClick();
        assertEquals(2, g.FontMode);
        assertSame(g.tf_gx[2], ((TextView) more.findViewById(R.id.settings_tv_fontmode)).getTypeface());

        more.findViewById(R.id.settings_rl_fontsize).performClick();
        ListView sizes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking position 3 picks the fourth size, stored as FontSize 3 and shown as
        // str_fontsize_teda.
        sizes.performItemClick(sizes.getChildAt(3), 3, 3);
        assertEquals(3, g.FontSize);
        assertEquals(more.getString(R.string.str_fontsize_teda), ((TextView) more.findViewById(R.id.settings_tv_fontsize)).getText().toString());

        more.findViewById(R.id.settings_rl_fontcolor).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // The character colour row opens a swatch picker. Tapping swatch 9 closes the picker, and
        // the colours dialog's neutral button applies the choice as HzColor 0xff4caf50.
        colours.findViewById(R.id.setting_hz_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridLayout swatches = (GridLayout) root.getChildAt(1);
        swatches.getChildAt(9).performClick();  // green
        assertFalse(picker.isShowing());
        colours.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0xff4caf50, g.HzColor);

        more.findViewById(R.id.settings_rl_bs_speed).performClick();
        ListView speeds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Speed entry 3 is stored as StrokesSpeed 3.
        speeds.performItemClick(speeds.getChildAt(3), 3, 3);
        assertEquals(3, g.StrokesSpeed);

        // kept: a new start reads them back
        g.FontMode = 0; g.FontSize = 1; g.HzColor = 0; g.StrokesSpeed = 1;
        // Because the fields were reset first, these asserts pass only if GetSystemSettingData
        // reads the saved values back from storage.
        g.GetSystemSettingData();
        assertEquals(2, g.FontMode);
        assertEquals(3, g.FontSize);
        assertEquals(0xff4caf50, g.HzColor);
        assertEquals(3, g.StrokesSpeed);

        // read by the screens: the stroke animation speed, the reader's font and size
        HzStrokesClass strokes = new HzStrokesClass(more, null);
        // A stroke animator built after the change has DEMO_SPEED 5 for StrokesSpeed 3.
        assertEquals(5, strokesSpeed(strokes));
        // downloaded throws checked exceptions, so they are wrapped here because the test method
        // declares none.
        try {
            BooksTest.downloaded(BooksTest.ZGXW);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The reader, built on the depth-3 book, draws row 1's characters in the same tf_gx[2]
        // typeface chosen above.
        g.iGXCurrKBNo = BooksTest.ZGXW;
        GuoXuePlayMainActivity reader = Robolectric.buildActivity(GuoXuePlayMainActivity.class).setup().get();
        ListView lines = reader.findViewById(R.id.lv_guo_xue_play_main_mulu);
        TextView hz = lines.getAdapter().getView(1, null, lines).findViewById(R.id.tv_list_guo_xue_main_hzpy_hz);
        assertSame(g.tf_gx[2], hz.getTypeface());
        // and the size, by the character grids
        com.valtavo.doushuxuezi.HZInput.HzSearchByBh2Activity grid = Robolectric.buildActivity(
                com.valtavo.doushuxuezi.HZInput.HzSearchByBh2Activity.class, new Intent().putExtra("PYMulu", 2).putExtra("PYPosition", 0)).setup().get();
        android.widget.GridView cells = grid.findViewById(R.id.gv_search_bh2_list);
        TextView cell = cells.getAdapter().getView(0, null, cells).findViewById(R.id.pyhz_hz);
        // Compared in pixels: FontSizeHz[3] in sp is converted through the display metrics, within
        // half a pixel, so FontSize 3 selects entry 3 of FontSizeHz.
        assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, g.FontSizeHz[3],
                grid.getResources().getDisplayMetrics()), cell.getTextSize(), 0.5f);
    }

    @Test
    public void morePageOpensTheToolsAndGames() {
        // Row i must start the activity named by screens[i] after the package prefix, so the two
        // arrays must stay aligned and equal in length.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        int[] rows = {R.id.rl_hz_tools_hz_to_py, R.id.rl_hz_tools_py_learn_lite, R.id.rl_hz_tools_100_dyz, R.id.rl_hz_poet_scmj,
                R.id.rl_hz_tools_chinese_dictionary, R.id.rl_hz_game_cymy, R.id.rl_hz_game_njjzw, R.id.rl_hz_game_qmzcz};
        String[] screens = {"ChineseLearn.HzToPyActivity", "ChineseLearn.PinYinLearnLiteMainActivity",
                "ChineseLearn.ChineseLearn100DyzMainActivity", "ChineseLearn.ChinesePoetrySCMJMainActivity",
                "Dictionary.DictMainActivity", "ChineseLearn.ChineseLearnMYMainActivity",
                "ChineseLearn.ChineseLearnNJJZWMainActivity", "ChineseLearn.ChineseLearnQMZCZMainActivity"};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            assertEquals("com.valtavo.doushuxuezi." + screens[i], started(more).getComponent().getClassName());
        }
    }

    /**
     * Reads the private DEMO_SPEED field by reflection; if the field is renamed or changes type,
     * the test fails with AssertionError.
     */
    static int strokesSpeed(HzStrokesClass v) {
        try {
            java.lang.reflect.Field f = HzStrokesClass.class.getDeclaredField("DEMO_SPEED");
            f.setAccessible(true);
            return f.getInt(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aboutPagesMailAndTheMarket() {
        assertEquals("1.0", global().URLVersion);  // the installed version: nothing to update
        MoreActivity latest = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // When URLVersion equals the installed version, the update row shows the latest-version
        // text and tapping it starts nothing.
        assertEquals(latest.getString(R.string.str_check_update_new), ((TextView) latest.findViewById(R.id.settings_tv_check_update)).getText().toString());
        latest.findViewById(R.id.settings_rl_check_update).performClick();
        assertNull(shadowOf(global()).getNextStartedActivity());

        // A newer URLVersion makes check update behave like the rate and share rows: each of the
        // three starts a market intent for the app's package.
        global().URLVersion = "2.0";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        for (int id : new int[]{R.id.settings_rl_comment_app, R.id.settings_rl_share_app, R.id.settings_rl_check_update}) {
            more.findViewById(id).performClick();
            Intent market = shadowOf(global()).getNextStartedActivity();
            assertNotNull(market);
            assertEquals("market://details?id=com.valtavo.doushuxuezi", market.getDataString());
        }
        // The about page shows 版本： followed by the installed version. Its rows start a view
        // intent, a mailto send, and the agreement and policy pages with mode 0 and mode 1.
        more.findViewById(R.id.settings_rl_about).performClick();
        AboutActivity about = launch(started(more));
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        about.findViewById(R.id.rl_about_www).performClick();
        assertEquals(Intent.ACTION_VIEW, started(about).getAction());
        about.findViewById(R.id.rl_about_feedback).performClick();
        Intent mail = started(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        about.findViewById(R.id.rl_about_user_agreement).performClick();
        assertEquals(0, started(about).getIntExtra("mode", -1));
        about.findViewById(R.id.rl_about_privacy_policy).performClick();
        assertEquals(1, started(about).getIntExtra("mode", -1));

        // a device with no app for a link says so and stays
        shadowOf(global()).checkActivities(true);
        about.findViewById(R.id.rl_about_www).performClick();
        assertEquals(about.getString(R.string.str_no_app), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());
    }
}
