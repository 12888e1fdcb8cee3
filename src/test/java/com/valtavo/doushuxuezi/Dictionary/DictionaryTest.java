/*
 * Drives the dictionary screens in Robolectric the way a user would. The first test picks a book
 * from the main grid. It then follows each intent a screen starts into the word list, the entry
 * page and the character page, and checks what each one shows. The second test checks nearest-word
 * lookup, the edge of the last entry and where the synonym list starts. Screens are chained by
 * taking the intent one started (started) and launching it (launch), so each step depends on the
 * click before it having fired. Speech is checked through the Global field MusicPlayMode.
 */
package com.valtavo.doushuxuezi.Dictionary;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static com.valtavo.doushuxuezi.TestHelpers.inWindow;
import static com.valtavo.doushuxuezi.TestHelpers.launch;
import static com.valtavo.doushuxuezi.TestHelpers.runStartedService;
import static com.valtavo.doushuxuezi.TestHelpers.started;
import static com.valtavo.doushuxuezi.TestHelpers.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonex.mylibrary.dictfunc.DictOpenClass;
import com.alvonex.mylibrary.inputcontrol.DBInputHistory;
import com.valtavo.doushuxuezi.AppTestRunner;
import com.valtavo.doushuxuezi.HZInput.HzShowMainActivity;
import com.valtavo.doushuxuezi.R;
import com.valtavo.doushuxuezi.System.MusicServiceOne;
import com.valtavo.doushuxuezi.TestHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The dictionary screens: pick one of three, the word list, the entry page. */
@RunWith(AppTestRunner.class)
public class DictionaryTest {

    /**
     * Throws ClassCastException if id names a view that is not a TextView, and
     * NullPointerException if no such view exists under v.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Adapter rows are HashMaps with the headword under the key "MainWord"; a row without that key
     * gives null.
     */
    static String word(ListView list, int i) {
        return (String) ((HashMap<?, ?>) list.getAdapter().getItem(i)).get("MainWord");
    }

    /**
     * Opens the word list directly, without the main grid, passing the same "DictNo" and
     * "InputString" extras. setup() runs create, start and resume, so the list is filled before
     * this returns.
     */
    static DictInputActivity wordList(int dictNo, String input) {
        return Robolectric.buildActivity(DictInputActivity.class,
                new Intent().putExtra("DictNo", dictNo).putExtra("InputString", input)).setup().get();
    }

    @Test
    public void pickADictionaryListItsWordsAndOpenAnEntry() throws Exception {
        // setup() brings the activity to resumed, so the grid adapter is populated before the
        // count check.
        DictMainActivity main = Robolectric.buildActivity(DictMainActivity.class).setup().get();
        GridView books = main.findViewById(R.id.gv_dict_main_name);
        assertEquals(3, books.getAdapter().getCount());
        tapItem(books, 0);
        Intent pick = started(main);
        // getIntExtra defaults to 0 here, so an intent that lacks "DictNo" fails this check
        // instead of passing by accident.
        assertEquals(65537, pick.getIntExtra("DictNo", 0));

        // "" opens the list at the start of the dictionary, 20 words at a time
        DictInputActivity input = launch(pick);
        ListView list = input.findViewById(R.id.lv_dictionary_list_word);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("不", word(list, 0));  // pinyin order: bù first
        // The first row's explanation must pass TestHelpers.inWindow as well as exist.
        assertTrue(inWindow(list.getChildAt(0).findViewById(R.id.tv_dictionary_main_word_exp)));
        // scrolled to the end, the next words are added
        list.setSelection(19);
        // Idling the main looper lets the selection settle before the scroll callback is fired by
        // hand.
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is a private field of AbsListView, so it is read by reflection and
        // told the list went idle at row 19. That call is what makes the list load its next page.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int total = input.MyDictionaryClass.GetDictTotalNum();
        // min(40, total) allows for a dictionary shorter than two pages. With 35 words the list
        // would hold 35; with 500 it would hold 40.
        assertEquals(Math.min(40, total), list.getAdapter().getCount());

        // typing moves the list to that word
        input.kjInputWord.getEditTextInput().setText("中心");
        // Setting the text alone repositions the list, with no key event or looper idle in
        // between.
        assertEquals("中心", word(list, 0));
        tapItem(list, 0);
        Intent entry = started(input);
        // Tapping the row starts the entry page and also stores the word in the input history,
        // which must then hold exactly that one word.
        assertEquals(Arrays.asList("中心"), Arrays.asList(new DBInputHistory(input).queryAllUserName()));

        DictShowActivity show = launch(entry);
        View page = show.getWindow().getDecorView();
        assertEquals("中心", text(page, R.id.tv_dict_show_main_word));
        assertEquals("zhōng xīn", text(page, R.id.tv_dict_show_pos));
        // Content lines are child views of this layout. Child 0 is the reading line, and child 1
        // is a numbered sense split across two TextViews, the number and the text.
        LinearLayout lines = show.findViewById(R.id.ll_dict_show_content);
        assertEquals("zhōng xīn", text(lines.getChildAt(0), R.id.tv_dict_show_contents_pos));
        assertEquals("1.", text(lines.getChildAt(1), R.id.tv_dict_show_contents_normal0));
        assertEquals("在中之心。", text(lines.getChildAt(1), R.id.tv_dict_show_contents_normal1));
        // In this order the left neighbour of 中心 is 中, and it is shown in the left arrow's label.
        assertEquals("中", text(page, R.id.tv_dict_show_left_word));

        // the left neighbour; its reading title speaks through the music service
        show.findViewById(R.id.fl_dict_show_left_word).performClick();
        // The click replaces the page's main word with the neighbour instead of starting a new
        // activity.
        assertEquals("中", text(page, R.id.tv_dict_show_main_word));
        // The test relies on MusicPlayMode going back to 0 within 400 ms of main-looper time after
        // the service runs, with TestHelpers.shortClips called first.
        TestHelpers.shortClips();
        lines.getChildAt(0).findViewById(R.id.iv_dict_show_contents_pos_speak).performClick();
        // peekNextStartedService reads the speak intent and leaves it in the queue of started
        // services.
        assertEquals(40, shadowOf(global()).peekNextStartedService().getIntExtra("play_mode", 0));
        runStartedService(MusicServiceOne.class);
        // MusicPlayMode is 1 right after the service handles the intent, and it must drop back to
        // 0 once the 400 ms have been idled.
        assertEquals(1, global().MusicPlayMode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, global().MusicPlayMode);

        // back to the right, then the character page of the word
        show.findViewById(R.id.fl_dict_show_right_word).performClick();
        // After the right click the word is 中心 again. So the character page it starts carries 中心's
        // reading in its first hzlist entry, with hzmode 1.
        show.findViewById(R.id.actionbar_title_dict_show_info).performClick();
        Intent hz = started(show);
        assertEquals(HzShowMainActivity.class.getName(), hz.getComponent().getClassName());
        assertEquals(1, hz.getIntExtra("hzmode", -1));
        // hzlist travels as a Serializable list of HashMaps, each holding a "py" key.
        List<?> hzlist = (List<?>) hz.getSerializableExtra("hzlist");
        assertEquals("zhōng xīn", ((HashMap<?, ?>) hzlist.get(0)).get("py"));
    }

    @Test
    public void nearestWordAndTheEndsOfADictionary() {
        // Opens dictionary 65537 through the global object, without any screen. Valid WordNo
        // values run from 0 to total-1.
        DictOpenClass dict = global().mydoushuxuezi.InitMyDictionary(65537);
        int total = dict.GetDictTotalNum();
        // a word that is not there finds its neighbour's place
        DictOpenClass.struDictFindResult near = dict.DictFindWord1("中人");
        // 中人 is not a headword, yet the lookup returns a FindResult other than 0. Its WordNo
        // points at a headword that begins with 中.
        assertTrue(near.FindResult != 0);
        assertTrue(dict.ReadDictMainWord1(near.WordNo, 0).startsWith("中"));

        // the last entry has no right neighbour and the right arrow stays there
        DictShowActivity show = Robolectric.buildActivity(DictShowActivity.class,
                new Intent().putExtra("DictNo", 65537).putExtra("WordNo", total - 1)).setup().get();
        // Starting at WordNo total-1 puts the page on the last entry.
        View page = show.getWindow().getDecorView();
        String last = text(page, R.id.tv_dict_show_main_word);
        // With no right neighbour the label shows "-", and clicking the arrow leaves the main word
        // unchanged.
        assertEquals("-", text(page, R.id.tv_dict_show_right_word));
        show.findViewById(R.id.fl_dict_show_right_word).performClick();
        assertEquals(last, text(page, R.id.tv_dict_show_main_word));

        // the synonym dictionary opens at its own first word
        DictInputActivity syn = wordList(65539, "");
        ListView list = syn.findViewById(R.id.lv_dictionary_list_word);
        // The adapter count must equal the dictionary's total, so the whole synonym dictionary
        // appears in the first load.
        assertEquals(global().mydoushuxuezi.InitMyDictionary(65539).GetDictTotalNum(), list.getAdapter().getCount());
        // An empty input string opens this list at its own first word, 大.
        assertEquals("大", word(list, 0));
    }
}
