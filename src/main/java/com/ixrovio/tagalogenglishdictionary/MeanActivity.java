/*
 * Shows the meanings of the word whose Id is in the static ListModel.TableId, reading from "db" or
 * "db1" according to the "mystring" preference shared with MainActivity. The meaning column is
 * split on commas into one list row per distinct meaning, and a found word is written to the
 * matching history database ("history" or "history1") with its Id, English text and full meaning
 * text. A speaker button reads the English word aloud through TextToSpeech, started in onCreate
 * and shut down in onDestroy, and a banner ad loads only when online.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MeanActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

    private AdView advt;
    private TextToSpeech tts;
    private ImageButton sound;
    private TextView engText;
    private String English;
    private ListModel HistModel;
    private ListView listView;
    private ArrayList<ListModel> listModels = new ArrayList<ListModel>();
    private AlternateRowCursorAdapterMean adapterMean;
    String myString;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mean);

        // Stores on the static ListModel whether the screen diagonal is at least 6.7 inches.
        ListModel.isTablet = checkScreenSize(this, 6.7);
        setTitle("Meaning");
        sound = findViewById(R.id.pronoun);
        advt = findViewById(R.id.advt);

        tts = new TextToSpeech(this, this);
        sound.setOnClickListener(this);
        // Set by MainActivity just before it started this screen.
        int tablePosition = ListModel.TableId;
        HistModel = new ListModel();
        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        myString = settings.getString("mystring", "te");
        // getMeaning must run before HistModel is filled, since it sets the English field and the
        // model's meaning text that History saves; when no row matches, English stays null and
        // nothing is recorded.
        if (myString.equals("te")) {
            listModels = getMeaning(tablePosition);
            HistModel.setId(tablePosition);
            HistModel.setEnglish(English);
            if (English != null)
                History(HistModel);
        }
        else
        {
            listModels = getMeaning1(tablePosition);
            HistModel.setId(tablePosition);
            HistModel.setEnglish(English);
            if (English != null)
                History1(HistModel);
        }

        engText = findViewById(R.id.meanEnglish);
        engText.setText(English);

        listView = findViewById(R.id.meanlist);
        adapterMean  = new AlternateRowCursorAdapterMean(getApplicationContext(), listModels);
        listView.setAdapter(adapterMean);
        showAds();

    }

    private void History1(ListModel HistModel)
    {
        HistoryDataBaseHandler1 myOpenHelper = new HistoryDataBaseHandler1(getApplicationContext(), "history1", null, 2);
        myOpenHelper.addEntry(HistModel);
    }

    /**
     * Reads one row by Id from "db", keeps its English column in the English field and its Hindi
     * column on HistModel, and returns the meanings as list rows; with no matching row the array
     * stays empty and an empty list comes back.
     */
    private ArrayList<ListModel> getMeaning(int id)
    {
        String arr[] = {};
        DataBaseHandler mydb = new DataBaseHandler(getApplicationContext(), "db",null, 2);
        mydb.opendb();
        Cursor meanCursor = mydb.getSingleWord(id);
        if(meanCursor.moveToFirst())
        {
            String STR = meanCursor.getString(meanCursor.getColumnIndex("Hindi"));
            English = meanCursor.getString(meanCursor.getColumnIndex("English"));
            HistModel.setHindi(STR);
            Log.i("MyString", "" + STR);

            // Split the meanings and drop duplicates
            arr = STR.split(",");
            // Entries are compared exactly, so "a,a" becomes one row while "a, a" keeps "a" and "
            // a"; the array built from the set follows HashSet order, not the stored order.
            Set<String> s = new HashSet<String>();
            for (int i = 0; i < arr.length; i++)
            {
                s.add(arr[i]);
            }
            arr = s.toArray(new String[0]);
            for (int i = 0; i < arr.length; i++)
            {
                s.add(arr[i]);
            }

        } else {
            Log.i("Error ", "Data Value not found..");
        }

        meanCursor.moveToNext();
        meanCursor.close();
        mydb.closebd();
        return infoListDetails(arr);
    }

    /**
     * Same as getMeaning but reads "db1" through DataBaseHandler1.
     */
    private ArrayList<ListModel> getMeaning1(int id)
    {
        String arr[] = {};
        DataBaseHandler1 mydb = new DataBaseHandler1(getApplicationContext(), "db1",null, 2);
        mydb.opendb();
        Cursor meanCursor = mydb.getSingleWord(id);
        if(meanCursor.moveToFirst())
        {
            String STR = meanCursor.getString(meanCursor.getColumnIndex("Hindi"));
            English = meanCursor.getString(meanCursor.getColumnIndex("English"));
            HistModel.setHindi(STR);
            Log.i("MyString", "" + STR);

            // Split the meanings and drop duplicates
            arr = STR.split(",");
            Set<String> s = new HashSet<String>();
            for (int i = 0; i < arr.length; i++)
            {
                s.add(arr[i]);
            }
            arr = s.toArray(new String[0]);
            for (int i = 0; i < arr.length; i++)
            {
                s.add(arr[i]);
            }

        } else {
            Log.i("Error ", "Data Value not found..");
        }

        meanCursor.moveToNext();
        meanCursor.close();
        mydb.closebd();
        return infoListDetails(arr);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    /**
     * Wraps each meaning string in a ListModel with only the Hindi field set; an empty array gives
     * an empty list.
     */
    public ArrayList<ListModel> infoListDetails(String[] MeanTag)
    {
        ArrayList<ListModel> listModel1 = new ArrayList<ListModel>();
        if (MeanTag.length != 0)
        {
            for (int i = 0; i < MeanTag.length; i++)
            {
                ListModel listMd = new ListModel();
                listMd.setHindi(MeanTag[i]);
                listModel1.add(listMd);
            }
        }
        return listModel1;
    }

    private void History(ListModel HistModel)
    {
        HistoryDataBaseHandler myOpenHelper = new HistoryDataBaseHandler(getApplicationContext(), "history", null, 2);
        myOpenHelper.addEntry(HistModel);
    }
    /**
     * Estimates the diagonal from pixel size over densityDpi, with each side an int division: 1080
     * by 1920 pixels at 420 dpi gives 2 and 4, a diagonal of about 4.47, and false for 6.7.
     */
    public static boolean checkScreenSize(Activity activity, double screenInches) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int x = dm.widthPixels / dm.densityDpi;
        int y = dm.heightPixels / dm.densityDpi;
        double d = Math.sqrt(x * x + y * y);
        Log.i("Screen  Diaogonal ", "" + d);
        return (d >= screenInches);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity goes away.
        tts.shutdown();
        super.onDestroy();
    }


    private boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    private void showAds()
    {
        // Loads and shows the banner when online; otherwise hides it with GONE so it takes no
        // layout space.
        if(isOnline())
        {
            AdRequest adRequest2 = new AdRequest.Builder().build();
            advt.loadAd(adRequest2);
            advt.setVisibility(View.VISIBLE);

            Log.i("net ", "Avalable");
        }
        else
        {
            Log.i("net ", "Not Avalable");
            advt.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInit(int status)
    {
        if (status == TextToSpeech.SUCCESS)
        {
            // Speech uses US English; missing or unsupported language data is only logged.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
            {
                Log.e("TTS", "This Language is not supported");
            }
            }
            else
            {
                Log.e("TTS", "Initilization Failed!");
            }
    }
    private void speakOut()
    {
        // Speaks the English word shown in engText; QUEUE_FLUSH drops anything still queued or
        // playing.
        String text = engText.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        tts.setSpeechRate(-1.0f);
    }

    @Override
    public void onClick(View v)
    {
        // The activity is the click listener only for the speaker button, which is matched by
        // reference.
        if (v == sound)
        {
            speakOut();
        }
    }
}
