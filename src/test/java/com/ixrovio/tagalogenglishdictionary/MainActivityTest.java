/*
 * Robolectric tests of the main screen, together with static helpers that the other test classes
 * share: startMain builds the activity and waits for its background word load, shown reads the
 * words that the rows of a list display, and storedDirection reads the saved direction. The tests
 * cover the sorted word list, switching direction and keeping that choice, prefix search, the
 * share chooser, the privacy policy screen, the rate dialog across several starts, and ad banners
 * with and without a network. Preferences written during one test carry over to later starts in
 * that same test, which the rate dialog tests depend on.
 */
package com.ixrovio.tagalogenglishdictionary;

import static com.ixrovio.tagalogenglishdictionary.MeanActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Waits for the word list's AsyncTask, then runs its onPostExecute on the main looper. */
    static void waitForLoad() throws InterruptedException {
        // SERIAL_EXECUTOR runs its tasks one at a time in the order they were queued, so this
        // countdown runs only after work queued earlier on that executor has finished; it waits
        // for nothing else.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // A stuck load fails the test after ten seconds instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The background work posts its result handling to the main looper, so idling that looper
        // applies the loaded list to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startMain() throws InterruptedException {
        // setup drives the activity through create, start and resume, which starts the word load
        // that the next line waits for.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad();
        return activity;
    }

    /** The words that the rows of a list show, top to bottom. */
    static List<String> shown(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh through getView with no view to reuse, so the list needs no
            // layout pass; this works for any list whose rows carry an englishtext view, the
            // meaning list included.
            View row = adapter.getView(i, null, list);
            words.add(((TextView) row.findViewById(R.id.englishtext)).getText().toString());
        }
        return words;
    }

    static String storedDirection(Context context) {
        // Returns null when no direction has been stored yet.
        return context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("mystring", null);
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.searchlist);
    }

    @Test
    public void listsTheTagalogWordsFromAToZ() throws Exception {
        MainActivity activity = startMain();

        List<String> words = shown(list(activity));
        // The test data holds 25 Tagalog words.
        assertEquals(25, words.size());
        assertEquals(Arrays.asList("araw", "aso", "bago", "bahay"), words.subList(0, 4));
        List<String> sorted = new ArrayList<>(words);
        // sort(null) uses the strings' natural order, so this equality proves the list was already
        // in A-to-Z order.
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
        // The switch stores "et"; switching back on the next lines stores "te".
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
        // The upper-case prefix "BA" matches lower-case words, and only words that begin with it
        // remain, in list order.
        assertEquals(Arrays.asList("bago", "bahay", "baka", "bata", "bayan"), shown(list(activity)));
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        assertEquals("", searchBox.getText().toString());
        assertEquals(25, shown(list(activity)).size());
        // Cancel hides its button with INVISIBLE, not GONE, so the button keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, cancel.getVisibility());
    }

    @Test
    public void shareAppOffersAChooserWithTheMessageAndTheMessagingApps() throws Exception {
        MainActivity main = startMain();
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // Registers two apps that take plain-text ACTION_SEND, so the share code has targets to
        // find in the package manager.
        for (String app : Arrays.asList("com.whatsapp", "com.google.android.gm")) {
            ComponentName sender = new ComponentName(app, app + ".Send");
            packages.addActivityIfNotPresent(sender);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("text/plain");
            packages.addIntentFilterForActivity(sender, filter);
        }

        shadowOf(main).clickMenuItem(R.id.menu_shareapp);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent base = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ListModel.shareMessage, base.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Try this app", base.getStringExtra(Intent.EXTRA_SUBJECT));
        // The second registered package becomes the base intent's own package, while the first
        // comes back, on the lines below, as the only extra target in the chooser.
        assertEquals("com.google.android.gm", base.getPackage());
        Parcelable[] extraTargets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extraTargets.length);
        LabeledIntent whatsapp = (LabeledIntent) extraTargets[0];
        assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
        assertEquals(ListModel.shareMessage, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyMenuOpensThePolicyText() throws Exception {
        MainActivity main = startMain();

        shadowOf(main).clickMenuItem(R.id.privacy_policy);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(privatepolicy.class.getName(), started.getComponent().getClassName());
        privatepolicy policy = Robolectric.buildActivity(privatepolicy.class, started).setup().get();
        ViewGroup content = policy.findViewById(android.R.id.content);
        // Reads the first child of the layout's root view, so this depends on the policy text
        // being the first view in that layout.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
        assertEquals("Privacy Policy", policy.getTitle().toString());
    }

    /** The title of the dialog shown last, or null when that is the list's progress dialog. */
    private static String rateDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so the latest dialog may be the list's
        // loading dialog; this check tells it apart from the rate dialog.
        return dialog instanceof ProgressDialog ? null : shadowOf(dialog).getTitle().toString();
    }

    private static void clickRateDialogButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work that the click posted to the main looper, so its effects are in
        // place before the next start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateDialogShowsFromTheFifthStartUntilDeclined() throws Exception {
        // Each start adds one to the stored launch count, and the count is kept across these
        // starts within the test, so the first four starts leave it below five.
        for (int start = 1; start < 5; start++) {
            startMain();
            assertNull(rateDialogTitle());
        }
        startMain();
        assertEquals("Rate this app", rateDialogTitle());

        // Declining sets the opt-out, so the sixth start shows no dialog.
        clickRateDialogButton(AlertDialog.BUTTON_NEGATIVE);
        startMain();
        assertNull(rateDialogTitle());
    }

    @Test
    public void rateNowOpensTheStorePage() throws Exception {
        MainActivity main = null;
        for (int start = 1; start <= 5; start++) {
            main = startMain();
        }

        clickRateDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address ends with the app's own package name.
        assertEquals("market://details?id=com.ixrovio.tagalogenglishdictionary", store.getDataString());
    }

    /** The main screen, the meaning of a word tapped there and History opened from its menu. */
    private static List<Activity> screensWithBanners() throws Exception {
        MainActivity main = startMain();
        MeanActivity mean = tap(main, "aso");
        shadowOf(main).clickMenuItem(R.id.menu_history);
        // The menu click only records the intent; building History from that intent gives the
        // third screen.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return Arrays.asList(main, mean, history);
    }

    @Test
    public void bannersShowOnlineAndAreGoneOffline() throws Exception {
        for (Activity screen : screensWithBanners()) {
            // With the default test network every screen shows its banner.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.advt).getVisibility());
        }

        Context context = RuntimeEnvironment.getApplication();
        // With no active network each screen that is built afterwards finds itself offline, so
        // fresh screens are built for the second loop.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (Activity screen : screensWithBanners()) {
            assertEquals(View.GONE, screen.findViewById(R.id.advt).getVisibility());
        }
    }
}
