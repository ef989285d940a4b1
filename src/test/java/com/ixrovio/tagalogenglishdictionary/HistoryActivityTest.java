/*
 * Robolectric tests of the history screen. openHistory opens words in both directions on the main
 * screen, so that the two history stores ("history" for Tagalog headwords and "history1" for
 * English ones) each hold entries, and then opens History through the intent that the menu asked
 * for. The tests check newest-first order, switching direction, searching, opening a meaning,
 * going back and deleting. They reuse static helpers from MainActivityTest and MeanActivityTest.
 */
package com.ixrovio.tagalogenglishdictionary;

import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.shown;
import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.startMain;
import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.storedDirection;
import static com.ixrovio.tagalogenglishdictionary.MainActivityTest.waitForLoad;
import static com.ixrovio.tagalogenglishdictionary.MeanActivityTest.history;
import static com.ixrovio.tagalogenglishdictionary.MeanActivityTest.meanings;
import static com.ixrovio.tagalogenglishdictionary.MeanActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** Opens three Tagalog words and two English ones, then History from the main menu. */
    private static HistoryActivity openHistory() throws Exception {
        MainActivity main = startMain();
        for (String word : Arrays.asList("bahay", "aso", "kanin")) {
            tap(main, word);
        }
        // The direction switch reloads the list in the background, so waitForLoad must run before
        // tap, or tap would look among the old Tagalog rows.
        main.findViewById(R.id.ch).performClick();
        waitForLoad();
        for (String word : Arrays.asList("dog", "cat")) {
            tap(main, word);
        }
        // Under Robolectric the menu click only records the intent; the activity is built from it
        // on the next lines so that it gets the intent's extras.
        shadowOf(main).clickMenuItem(R.id.menu_history);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryActivity.class, started).setup().get();
    }

    private static List<String> shownHistory(HistoryActivity history) {
        return shown((ListView) history.findViewById(R.id.searchlist));
    }

    private static String startedClass(HistoryActivity history) {
        return shadowOf(history).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsOpenedWordsNewestFirstSwitchesSearchesOpensAndGoesBack() throws Exception {
        HistoryActivity history = openHistory();
        // History opens in English because the last switch stored that direction; cat was opened
        // after dog, so it is listed first.
        assertEquals(Arrays.asList("cat", "dog"), shownHistory(history));

        history.findViewById(R.id.ch).performClick();
        // The Tagalog store comes back in the reverse of the opening order bahay, aso, kanin, and
        // the switch also stores "te" in the shared settings.
        assertEquals(Arrays.asList("kanin", "aso", "bahay"), shownHistory(history));
        assertEquals("te", storedDirection(history));

        ((EditText) history.findViewById(R.id.searchbox)).setText("A");
        assertEquals(Arrays.asList("aso"), shownHistory(history));
        history.findViewById(R.id.searchBoxCancel).performClick();
        // Cancel clears the filter, so all three entries come back.
        assertEquals(3, shownHistory(history).size());

        MeanActivity mean = tap(history, "aso");
        assertEquals("aso", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
        assertEquals(Arrays.asList("dog"), meanings(mean));

        // Going back starts MainActivity explicitly, which the next started intent shows.
        history.onBackPressed();
        assertEquals(MainActivity.class.getName(), startedClass(history));

        ((EditText) history.findViewById(R.id.searchbox)).setText("A");
        // tap looks the word up among the shown rows, so "cat" must be listed after this switch
        // even though the box held "A" before it.
        history.findViewById(R.id.ch).performClick();
        mean = tap(history, "cat");
        assertEquals("cat", ((TextView) mean.findViewById(R.id.meanEnglish)).getText().toString());
    }

    @Test
    public void deleteHistoryEmptiesBothOnOkAndKeepsThemOnCancel() throws Exception {
        HistoryActivity history = openHistory();

        shadowOf(history).clickMenuItem(R.id.menu_history_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete history", shadowOf(dialog).getMessage().toString());
        // The negative button keeps both stores as they were; idle runs the work that the click
        // posted to the main looper before the stores are read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("kanin", "aso", "bahay"), history("history"));
        assertEquals(Arrays.asList("cat", "dog"), history("history1"));

        shadowOf(history).clickMenuItem(R.id.menu_history_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), history("history"));
        assertEquals(Collections.emptyList(), history("history1"));
        assertEquals(MainActivity.class.getName(), startedClass(history));

        // There is no assertion here: the test passes only if opening and closing a new handler on
        // the emptied "history1" store throws nothing.
        HistoryDataBaseHandler1 fresh = new HistoryDataBaseHandler1(history, "history1", null, 2);
        fresh.opendb();
        fresh.closebd();
    }
}
