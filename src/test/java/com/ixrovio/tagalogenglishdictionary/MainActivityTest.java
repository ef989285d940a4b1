package com.ixrovio.tagalogenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Waits for the word list's AsyncTask, then runs its onPostExecute on the main looper. */
    static void waitForLoad() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad();
        return activity;
    }

    /** The words that the rows of a list show, top to bottom. */
    static List<String> shown(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            words.add(((TextView) row.findViewById(R.id.englishtext)).getText().toString());
        }
        return words;
    }

    static String storedDirection(Context context) {
        return context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("mystring", null);
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.searchlist);
    }

    @Test
    public void listsTheTagalogWordsFromAToZ() throws Exception {
        MainActivity activity = startMain();

        List<String> words = shown(list(activity));
        assertEquals(25, words.size());
        assertEquals(Arrays.asList("araw", "aso", "bago", "bahay"), words.subList(0, 4));
        List<String> sorted = new ArrayList<>(words);
        sorted.sort(null);
        assertEquals(sorted, words);
        assertTrue(activity.findViewById(R.id.searchbox).isEnabled());
        assertEquals("Tagalog To English Dictionary", activity.getTitle().toString());
    }

    @Test
    public void directionButtonSwitchesListTitleAndStoredChoice() throws Exception {
        MainActivity activity = startMain();

        activity.findViewById(R.id.ch).performClick();
        waitForLoad();
        assertEquals(Arrays.asList("beautiful", "big", "bird", "book"), shown(list(activity)).subList(0, 4));
        assertEquals("English To Tagalog Dictionary", activity.getSupportActionBar().getTitle().toString());
        assertEquals("et", storedDirection(activity));
        // A new start keeps the stored direction.
        assertEquals("beautiful", shown(list(startMain())).get(0));

        activity.findViewById(R.id.ch).performClick();
        waitForLoad();
        assertEquals("araw", shown(list(activity)).get(0));
        assertEquals("Tagalog To English Dictionary", activity.getSupportActionBar().getTitle().toString());
        assertEquals("te", storedDirection(activity));
    }

    @Test
    public void searchKeepsWordsWithThePrefixInAnyCaseAndCancelRestoresAll() throws Exception {
        MainActivity activity = startMain();
        EditText searchBox = activity.findViewById(R.id.searchbox);
        View cancel = activity.findViewById(R.id.searchBoxCancel);

        searchBox.setText("BA");
        assertEquals(Arrays.asList("bago", "bahay", "baka", "bata", "bayan"), shown(list(activity)));
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        assertEquals("", searchBox.getText().toString());
        assertEquals(25, shown(list(activity)).size());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
    }
}
