/*
 * Robolectric tests that drive the Quran section of ControllerActivity the way a user would. Each
 * test launches the app with Device, opens drawer entry 3 to reach QuranMainFragment, and then
 * types into editors, taps views or fires list and menu callbacks. After each action it calls
 * Device.idle() and then checks what is on screen. The checks read the fragment in front through
 * Device.screen, the shared static SuraVersesViewPagerFragment.vpPager, and the static
 * ControllerActivity.getGoToVerse value, which carries the verse to scroll to across screens.
 * Audio and speech are stood in for by Robolectric's ShadowMediaPlayer and ShadowTextToSpeech, so
 * recitation advances only when the test moves the looper or calls the listeners itself.
 */
package ws.submission.Quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ws.submission.ControllerActivity;
import ws.submission.Device;
import ws.submission.Quran.Appendix.AppendicesViewPagerFragment;
import ws.submission.Quran.Index.IndexVersesViewPagerFragment;
import ws.submission.Quran.Search.QuranSearchViewPagerFragment;
import ws.submission.Quran.Verses.SuraVersesFragment;
import ws.submission.Quran.Verses.SuraVersesPagerAdapter;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;
import ws.submission.Support.SmartFragmentStatePagerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class QuranTest {

    /** Launches the app and opens the Quran main screen from the drawer. */
    private static ControllerActivity quranMain() {
        // Device.launch and openDrawerEntry come from the Device shadow registered in @Config, so
        // every test starts from the same launched activity.
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(3);
        // Asserting the screen class here makes a wrong drawer index fail at once, not later as a
        // confusing cast error in a test.
        assertEquals(QuranMainFragment.class, Device.screen(activity).getClass());
        return activity;
    }

    private static View view(ControllerActivity activity, int id) {
        // Looks only inside the root view of the fragment Device.screen reports, so an id from any
        // other screen is not found here.
        return Device.screen(activity).getView().findViewById(id);
    }

    private static String text(View row, int id) {
        // Casts to TextView, so passing an id of a non-text view throws ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The fragment of the page a pager shows. */
    private static Fragment currentPage(ViewPager pager) {
        // Works only for pagers whose adapter extends SmartFragmentStatePagerAdapter; the fragment
        // is looked up by the pager's current index among those the adapter has registered.
        return ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(pager.getCurrentItem());
    }

    private static View tap(ControllerActivity activity, int id) {
        view(activity, id).performClick();
        // The click usually swaps the screen, so the root view is fetched again after idling
        // instead of reusing the view that was clicked.
        Device.idle();
        return Device.screen(activity).getView();
    }

    @Test
    public void surasListOpensTheTappedSura() {
        ControllerActivity activity = quranMain();
        ListView suras = (ListView) tap(activity, R.id.suras_textView).findViewById(R.id.listView);
        // 114 rows, one per sura; row index 1 is the second sura, so every field checked below
        // belongs to sura 2.
        assertEquals(114, suras.getAdapter().getCount());
        View second = suras.getAdapter().getView(1, null, suras);
        assertEquals("2", text(second, R.id.sura_no));
        assertEquals("Sura 2", text(second, R.id.sura_name_en));
        assertEquals("286 verses", text(second, R.id.no_of_verses));
        assertEquals("113", text(second, R.id.order_of_revelation));

        // Pager indexes are zero-based, so clicking row 1 (sura 2) must leave the pager at index
        // 1.
        shadowOf(suras).performItemClick(1);
        Device.idle();
        assertEquals(1, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
        View page = currentPage(SuraVersesViewPagerFragment.vpPager).getView();
        // The page's verse list has one row per verse, so its 286 rows match the "286 verses"
        // shown in the sura list row.
        assertEquals(286, ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Order of Revelation:113", text(page, R.id.sura_order_of_revelation));
    }

    @Test
    public void goToSuraAndVerseWithItsRangeChecks() {
        ControllerActivity activity = quranMain();
        EditText sura = (EditText) view(activity, R.id.go_to_sura_editText);
        EditText verse = (EditText) view(activity, R.id.go_to_verse_editText);
        sura.setText("115");
        // IME_ACTION_NEXT on the sura field is enough to trigger the range check; 115 is one past
        // the last sura.
        sura.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("Please enter a Sura NUmber between 1 and 114", ShadowToast.getTextOfLatestToast());
        // With the sura field empty, DONE on the verse field reports the missing sura before it
        // looks at the verse.
        sura.setText("");
        verse.setText("3");
        verse.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter a Sura Number", ShadowToast.getTextOfLatestToast());
        sura.setText("2");
        // The verse limit depends on the sura: sura 2 has 286 verses, so 287 is rejected with that
        // limit in the message.
        verse.setText("287");
        verse.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter a Verse Number between 1 and 286 for Sura No.2", ShadowToast.getTextOfLatestToast());

        // A valid pair (2, 3) opens the pager at index 1 and stores 3 as the verse still to reach.
        verse.setText("3");
        verse.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Device.idle();
        assertEquals(SuraVersesViewPagerFragment.class, Device.screen(activity).getClass());
        assertEquals(1, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
        assertEquals(3, ControllerActivity.getGoToVerse().intValue());
        // The verses list scrolls to the verse a little later, once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Back to 0 once the scroll has been done, so the stored verse is used once and not
        // applied again on the next opening.
        assertEquals(0, ControllerActivity.getGoToVerse().intValue());
    }

    /** Back to the Quran main screen from the sura pager: the shortcut names the front page. */
    private static TextView backToTheShortcut(ControllerActivity activity, int sura) {
        ListView verses = (ListView) currentPage(SuraVersesViewPagerFragment.vpPager).getView().findViewById(R.id.listView);
        // getLastVisiblePosition is -1 when the list has no laid-out rows; Math.max turns that
        // into 0. It is read before the pop because the list leaves the screen with its fragment.
        int verse = Math.max(verses.getLastVisiblePosition(), 0);
        activity.getFragmentManager().popBackStackImmediate();
        Device.idle();
        TextView shortcut = (TextView) view(activity, R.id.last_saved_textView);
        // For example, sura 18 with row 10 as the last visible row gives "Open Sura 18 Verse 10".
        assertEquals("Open Sura " + sura + " Verse " + verse, shortcut.getText().toString());
        return shortcut;
    }

    @Test
    public void lastReadShortcutNamesTheSuraInFront() {
        ControllerActivity activity = quranMain();
        ((EditText) view(activity, R.id.go_to_sura_editText)).setText("18");
        EditText verse = (EditText) view(activity, R.id.go_to_verse_editText);
        verse.setText("10");
        verse.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The page scrolls to the verse a little later
        for (int second = 0; second < 7; second++) {
            Device.idle();
        }
        // Tapping the shortcut reopens sura 18, which is pager index 17.
        backToTheShortcut(activity, 18).performClick();
        Device.idle();
        assertEquals(17, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
        // Index 18 is sura 19; the shortcut then has to name 19, showing it follows the page in
        // front, not the sura first opened.
        SuraVersesViewPagerFragment.vpPager.setCurrentItem(18);
        Device.idle();
        backToTheShortcut(activity, 19);
    }

    @Test
    public void versesShareReciteAndNextSura() {
        List<DataSource> played = new ArrayList<DataSource>();
        ControllerActivity activity = quranMain();
        // The provider is static in ShadowMediaPlayer. It records every data source the app plays
        // and gives each one a 1000 ms length, so a recitation ends after one second of looper
        // time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        EditText sura = (EditText) view(activity, R.id.go_to_sura_editText);
        EditText verse = (EditText) view(activity, R.id.go_to_verse_editText);
        sura.setText("113");
        verse.setText("1");
        verse.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Device.idle();
        ViewPager pager = SuraVersesViewPagerFragment.vpPager;
        SuraVersesFragment page = (SuraVersesFragment) currentPage(pager);
        ListView verses = (ListView) page.getView().findViewById(R.id.listView);
        // Two verses chosen and shared through the chooser
        shadowOf(verses).performItemClick(1);
        shadowOf(verses).performItemClick(3);
        page.getView().findViewById(R.id.buttonShare).performClick();
        // The app wraps its send intent in a chooser; the text is read from the wrapped intent
        // under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Verses from Sura 113") && shared.contains("2. ") && shared.contains("4. "));

        // Recite in English streams the sura's audio from the audio server
        page.getView().findViewById(R.id.buttonRecite).performClick();
        AlertDialog recite = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the recite dialog is the English recitation, which plays one audio source for
        // the whole sura.
        shadowOf(recite).clickOnItem(0);
        assertTrue(played.contains(DataSource.toDataSource("http://www.audio.example/radio/sura113.mp3")));
        // At the end of the recitation (a second here) the next sura's page takes over
        Device.idle();
        // Sura 113 sat at index 112; after its one-second recitation ends, the pager is at index
        // 113, which is sura 114.
        assertEquals(113, pager.getCurrentItem());
        assertTrue(((SuraVersesPagerAdapter) pager.getAdapter()).getRegisteredFragment(113) instanceof SuraVersesFragment);
    }

    /** Opens the sura's page from the Quran main screen and starts the recitation at row item. */
    private static SuraVersesFragment recite(ControllerActivity activity, String suraNumber, int item) {
        EditText sura = (EditText) view(activity, R.id.go_to_sura_editText);
        EditText verse = (EditText) view(activity, R.id.go_to_verse_editText);
        sura.setText(suraNumber);
        verse.setText("1");
        verse.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Device.idle();
        SuraVersesFragment page = (SuraVersesFragment) currentPage(SuraVersesViewPagerFragment.vpPager);
        page.getView().findViewById(R.id.buttonRecite).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return page;
    }

    @Test
    public void arabicRecitationPlaysEveryVerseThenTheNextSura() {
        List<String> played = new ArrayList<String>();
        ControllerActivity activity = quranMain();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            // DataSource keeps its URL in a private field, so it is read by reflection; only the
            // file name after the last '/' is kept.
            String url = ReflectionHelpers.getField(source, "dataSource");
            played.add(url.substring(url.lastIndexOf('/') + 1));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        recite(activity, "1", 1);
        // Each verse file lasts 1000 ms, so nine idle rounds cover the seven verses of sura 1 and
        // the move into sura 2.
        for (int second = 0; second < 9; second++) {
            Device.idle();
        }
        // Names are three digits of sura then three of verse: 001007 is sura 1 verse 7, and 002001
        // shows playback going on into sura 2.
        assertEquals(Arrays.asList("001001.mp3", "001002.mp3", "001003.mp3", "001004.mp3", "001005.mp3",
                "001006.mp3", "001007.mp3", "002001.mp3"), played.subList(0, 8));
    }

    @Test
    public void spokenSuraGoesOnAtTheEndOfEachVerseThenToTheNextSura() {
        recite(quranMain(), "113", 2);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never starts itself, so initialisation success is reported by hand
        // before anything is spoken.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Each spoken verse carries a "(sura  verse)" marker with two spaces, which is what these
        // checks look for.
        assertTrue(shadowOf(engine).getLastSpokenText().contains("(113  1)"));
        // The start of speech is not its end
        shadowOf(engine).getUtteranceProgressListener().onStart("UniqueID");
        // Starting an utterance must not replace the engine; only its completion moves on.
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        for (String verse : new String[] {"(113  2)", "(113  3)", "(113  4)", "(113  5)", "(114  1)"}) {
            // Each onDone leads the app to create a new engine, so the latest instance is fetched
            // and initialised again before its text is checked.
            shadowOf(engine).getUtteranceProgressListener().onDone("UniqueID");
            engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // After verse 5, the last one in this sequence for sura 113, the next utterance is
            // sura 114 verse 1.
            assertTrue(shadowOf(engine).getLastSpokenText().contains(verse));
        }
        // Index 113 is sura 114, so the pager followed the speech into the next sura.
        assertEquals(113, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
    }

    @Test
    public void appendicesOpenTheTappedAppendix() {
        ControllerActivity activity = quranMain();
        ListView appendices = (ListView) tap(activity, R.id.appendices_textView).findViewById(R.id.listView);
        assertEquals(4, appendices.getAdapter().getCount());
        // Row 2 is the third appendix, so the pager opens at index 2 with a title starting
        // "Appendix 3".
        shadowOf(appendices).performItemClick(2);
        Device.idle();
        AppendicesViewPagerFragment pager = (AppendicesViewPagerFragment) Device.screen(activity);
        assertEquals(2, pager.getViewPager().getCurrentItem());
        View page = currentPage(pager.getViewPager()).getView();
        assertTrue(text(page, R.id.appendix_title).startsWith("Appendix 3"));
        assertTrue(text(page, R.id.appendix_text).contains("Ramadan"));
    }

    @Test
    public void glossaryHasLetterSections() {
        ControllerActivity activity = quranMain();
        ListView glossary = (ListView) tap(activity, R.id.glossary_textView).findViewById(R.id.listView);
        assertEquals(10, glossary.getAdapter().getCount());
        SectionIndexer sections = (SectionIndexer) glossary.getAdapter();
        assertEquals("A", sections.getSections()[0].toString());
        // Section 0 starts at row 0 and section 1 at row 2, so the first letter has exactly two
        // glossary entries.
        assertEquals(0, sections.getPositionForSection(0));
        assertEquals(2, sections.getPositionForSection(1));
    }

    @Test
    public void indexWordOpensItsVersesAndShares() {
        ControllerActivity activity = quranMain();
        ListView words = (ListView) tap(activity, R.id.index_textView).findViewById(R.id.listViewForIndexList);
        // Patience, the sixth word, has three verses
        assertEquals("Patience", text(words.getAdapter().getView(5, null, words), R.id.indexword_word));
        shadowOf(words).performItemClick(5);
        Device.idle();
        assertEquals(IndexVersesViewPagerFragment.class, Device.screen(activity).getClass());
        ViewPager pager = (ViewPager) Device.screen(activity).getView().findViewById(R.id.vpPager);
        View page = currentPage(pager).getView();
        assertEquals(3, ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount());

        // Share from the action bar reaches the page in front
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A long press on a verse opens its sura there
        ListView verses = (ListView) page.findViewById(R.id.listView);
        // Row 2, the third "Patience" verse, opens sura 103 (pager index 102) with verse 3 stored
        // as the verse to scroll to.
        verses.getOnItemLongClickListener().onItemLongClick(verses, null, 2, 2);
        Device.idle();
        assertEquals(SuraVersesViewPagerFragment.class, Device.screen(activity).getClass());
        assertEquals(102, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
        assertEquals(3, ControllerActivity.getGoToVerse().intValue());
    }

    /** Searches for word from the Quran main screen's search field. */
    private static void search(ControllerActivity activity, String word) {
        EditText search = (EditText) view(activity, R.id.search_edit_text);
        search.setText(word);
        // IME_ACTION_SEARCH on the main screen's field starts the search and pushes the search
        // pager.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.idle();
    }

    /** The verses tab's count line of the search screen in front. */
    private static TextView searchCountLine(ControllerActivity activity) {
        ViewPager pager = (ViewPager) Device.screen(activity).getView().findViewById(R.id.searchVpPager);
        // Reads the count line from whichever tab is current, which is the verses tab unless the
        // test has swiped.
        return (TextView) currentPage(pager).getView().findViewById(R.id.no_of_verses);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchAgainFromTheResultsShowsTheNewResults() {
        ControllerActivity activity = quranMain();
        search(activity, "mercy");
        // The search menu item opens a dialog whose view is the EditText for the new word; the
        // positive button runs the new search.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("fast");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        TextView count = searchCountLine(activity);
        assertTrue(count.getText().toString().endsWith("containing \"fast\""));
        // The count line and the first row are drawn on screen
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        ListView rows = (ListView) ((View) count.getParent()).findViewById(R.id.listView);
        // A region filled with one colour has nothing drawn on it, so finding more than one pixel
        // colour inside each view's visible rectangle shows text was painted. getGlobalVisibleRect
        // is false for a view that is off screen.
        for (View drawn : new View[] {count, rows.getChildAt(0)}) {
            Rect bounds = new Rect();
            assertTrue(drawn.getGlobalVisibleRect(bounds));
            Set<Integer> colours = new HashSet<Integer>();
            for (int x = bounds.left; x < bounds.right; x++) {
                for (int y = bounds.top; y < bounds.bottom; y++) {
                    colours.add(picture.getPixel(x, y));
                }
            }
            assertTrue(colours.size() > 1);
        }
        // Back returns to the first word's results
        activity.getFragmentManager().popBackStackImmediate();
        Device.idle();
        assertTrue(searchCountLine(activity).getText().toString().endsWith("containing \"mercy\""));
    }

    @Test
    public void searchResultsComeBackOnceAfterAVerseAndAfterTheActivityIsMadeAgain() {
        // An ActivityController is kept here, not just the activity, so the test can drive pause,
        // save and destroy itself.
        ActivityController<ControllerActivity> app = Device.launch(new Intent(Intent.ACTION_MAIN)
                .setClassName("ws.submission", ControllerActivity.class.getName()));
        Device.openDrawerEntry(3);
        search(app.get(), "fast");
        ListView verses = (ListView) searchCountLine(app.get()).getRootView().findViewById(R.id.listView);
        // Long-pressing the first result opens its sura; popping returns to the search screen
        // before the state is saved.
        verses.getOnItemLongClickListener().onItemLongClick(verses, null, 0, 0);
        Device.idle();
        app.get().getFragmentManager().popBackStackImmediate();
        Device.idle();
        Bundle state = new Bundle();
        app.pause().saveInstanceState(state).stop().destroy();
        // A new activity is built from the saved bundle, which restores the fragments as a device
        // does after recreating an activity.
        app = Robolectric.buildActivity(ControllerActivity.class).setup(state);
        Device.idle();
        // The tab strip and the two pages held, each once
        ViewPager pager = (ViewPager) Device.screen(app.get()).getView().findViewById(R.id.searchVpPager);
        // The tab strip plus the two pages the pager keeps; pages restored twice would raise the
        // child count above 3.
        assertEquals(3, pager.getChildCount());
        assertTrue(searchCountLine(app.get()).isShown());
    }

    @Test
    public void searchShowsFourTabsAndOpensAVerse() {
        ControllerActivity activity = quranMain();
        search(activity, "fast");
        assertEquals(QuranSearchViewPagerFragment.class, Device.screen(activity).getClass());
        ViewPager pager = (ViewPager) Device.screen(activity).getView().findViewById(R.id.searchVpPager);
        SmartFragmentStatePagerAdapter tabs = (SmartFragmentStatePagerAdapter) pager.getAdapter();
        String[] found = new String[4];
        // Walking from tab 3 down to 0 makes every tab's fragment be created and leaves tab 0 in
        // front for the long press below. Tab 0 shows its count in no_of_verses, the others in
        // indexOfOccurances.
        for (int tab = 3; tab >= 0; tab--) {
            pager.setCurrentItem(tab, false);
            Device.idle();
            found[tab] = text(tabs.getRegisteredFragment(tab).getView(), tab == 0 ? R.id.no_of_verses : R.id.indexOfOccurances);
        }
        assertEquals("Verses", tabs.getPageTitle(0));
        assertTrue(found[0], found[0].contains("fast"));
        assertTrue(found[1], found[1].startsWith("1 appendix entrie(s) found containing \"fast\""));
        assertTrue(found[2], found[2].startsWith("1 Index entrie(s)"));
        assertTrue(found[3], found[3].startsWith("1 glossary entrie(s)"));

        // A long press on the first verse found, 1:5, opens its sura there
        ListView verses = (ListView) tabs.getRegisteredFragment(0).getView().findViewById(R.id.listView);
        // Position 0 of the verses tab is sura 1 verse 5, so the pager opens at index 0 with 5
        // stored as the verse to reach.
        verses.getOnItemLongClickListener().onItemLongClick(verses, null, 0, 0);
        Device.idle();
        assertEquals(SuraVersesViewPagerFragment.class, Device.screen(activity).getClass());
        assertEquals(0, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
        assertEquals(5, ControllerActivity.getGoToVerse().intValue());
    }
}
