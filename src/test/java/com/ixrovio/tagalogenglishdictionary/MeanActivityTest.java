/*
 * Robolectric tests of the meaning screen, together with helpers that HistoryActivityTest uses:
 * tap opens the meaning of a shown word, meanings reads the meaning list, and history reads a
 * history store back from the database. The tests check that each meaning is shown once, that each
 * word is recorded once in the store for its direction, that tapping a row after a search or a
 * switch opens the word shown in that row, that an unknown id shows and records nothing, and that
 * the speech engine speaks the headword and is shut down with the screen.
 */
package com.ixrovio.tagalogenglishdictionary;

import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.shown;
import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.startMain;
import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.waitForLoad;
import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.waitForLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeanActivityTest {

    /** Taps the row that shows the word and starts the activity that the tap asked for. */
    static MeanActivity tap(Activity activity, String word) {
        ListView list = activity.findViewById(R.id.searchlist);
        // The word must be among the shown rows; its index in the filtered list is the position
        // that is clicked.
        shadowOf(list).performItemClick(shown(list).indexOf(word));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeanActivity.class.getName(), started.getComponent().getClassName());
        // The click only records the intent, so the meaning screen is built from it here and
        // receives its extras.
        return Robolectric.buildActivity(MeanActivity.class, started).setup().get();
    }

    static List<String> meanings(MeanActivity mean) {
        return shown((ListView) mean.findViewById(R.id.meanlist));
    }

    static List<String> history(String name) {
        List<String> words = new ArrayList<>();
        // The name "history" is read through HistoryDataBaseHandler and any other name through
        // HistoryDataBaseHandler1, both at database version 2.
        Cursor cursor = name.equals("history")
                ? new HistoryDataBaseHandler(RuntimeEnvironment.getApplication(), name, null, 2).getAllWord()
                : new HistoryDataBaseHandler1(RuntimeEnvironment.getApplication(), name, null, 2).getAllWord();
        while (cursor.moveToNext()) {
            // Reads the English column of every row in cursor order, then closes the cursor.
            words.add(cursor.getString(cursor.getColumnIndex("English")));
        }
        cursor.close();
        return words;
    }

    @Test
    public void tappedWordShowsEachMeaningOnceAndIsRecordedOnceInItsDirection() throws Exception {
        MainActivity main = startMain();

        MeanActivity mean = tap(main, "kanin");
        assertEquals("kanin", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
        assertEquals("Meaning", mean.getTitle().toString());
        List<String> meanings = meanings(mean);
        assertEquals(new HashSet<>(Arrays.asList("cooked rice", "rice")), new HashSet<>(meanings));
        // The set comparison ignores order, so this count of 2 is what proves that no meaning
        // appears twice.
        assertEquals(2, meanings.size());
        tap(main, "kanin");
        // Tapping "kanin" a second time does not add a second history row.
        assertEquals(Arrays.asList("kanin"), history("history"));

        main.findViewById(R.id.ch).performClick();
        waitForLoad();
        mean = tap(main, "house");
        assertEquals(new HashSet<>(Arrays.asList("bahay", "tahanan")), new HashSet<>(meanings(mean)));
        assertEquals(2, meanings(mean).size());
        assertEquals(Arrays.asList("house"), history("history1"));
        // An English word is recorded only in "history1", and the Tagalog store still holds only
        // its one entry.
        assertEquals(Arrays.asList("kanin"), history("history"));
    }

    @Test
    public void tapAfterSearchOrSwitchOpensTheWordShownInThatRow() throws Exception {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.searchbox)).setText("ka");

        ListView list = main.findViewById(R.id.searchlist);
        // Row 0 of the list filtered by "ka" shows "kain", so the screen that opens must show
        // "kain", the word in that row.
        shadowOf(list).performItemClick(0);
        MeanActivity mean = Robolectric.buildActivity(MeanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("kain", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
        assertEquals(Arrays.asList("eat"), meanings(mean));

        main.findViewById(R.id.ch).performClick();
        waitForLoad();
        mean = tap(main, "house");
        assertEquals("house", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
    }

    @Test
    public void wordWithNoRowShowsNoMeaningsAndIsNotRecorded() {
        // Sets the shared static id to a value that the test expects to match no dictionary row.
        ListModel.TableId = 9999;
        MeanActivity mean = Robolectric.buildActivity(MeanActivity.class).setup().get();
        assertEquals(Collections.emptyList(), meanings(mean));
        assertEquals(Collections.emptyList(), history("history"));
    }

    @Test
    public void soundButtonSpeaksTheHeadwordAndTheEngineStopsWithTheScreen() throws Exception {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.searchlist);
        // Clicks the position at which "salamat" is shown, so the screen's headword is "salamat".
        shadowOf(list).performItemClick(shown(list).indexOf("salamat"));
        ActivityController<MeanActivity> screen = Robolectric.buildActivity(MeanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        screen.get().findViewById(R.id.pronoun).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow keeps the last text spoken by the newest engine, which here is the headword.
        assertEquals("salamat", tts.getLastSpokenText());
        // Destroying the screen must shut the engine down, which isShutdown confirms.
        screen.destroy();
        assertTrue(tts.isShutdown());
    }
}
