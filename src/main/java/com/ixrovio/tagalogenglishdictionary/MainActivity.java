/*
 * Word-list screen of the dictionary: it loads every headword of one of two word databases on a
 * background task, shows them in a ListView, filters them by case-insensitive prefix as the user
 * types, and opens MeanActivity for a tapped row. The shared preference "mystring" under
 * "mysettings" picks the database at startup and is rewritten by the language button, and
 * MeanActivity reads the same key, so both screens stay on the same database. Banner and
 * interstitial ads are requested only when isOnline reports a connection, and the menu opens
 * history, sharing and the privacy policy screen.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ListView listView;
    private Button searchCancel;
    private EditText searchBox;
    private InterstitialAd interstitial = new InterstitialAd(this);
    /**
     * Filtered rows for the current query; the same list object is cleared and refilled on every
     * text change, and item clicks index it whenever the search box is not empty.
     */
    private ArrayList<ListModel> searchModel = new ArrayList<ListModel>();
    /**
     * Every headword of the active database; replaced wholesale by a load task's doInBackground
     * and read by the filter and by item clicks when the box is empty.
     */
    private ArrayList<ListModel> listModels = new ArrayList<ListModel>();
    private AlternateRowCursorAdapter adapter;
    private AdView advt;
    private ImageButton langButton;
    private ProgressDialog pdialog;
    /**
     * "ok" while the "db" word list is active and "notok" while "db1" is, mirroring the stored
     * "te" or other value so the language button knows which way to switch.
     */
    private String state;
    String myString;
    /**
     * Item taps since the last interstitial reload, counted from 0 up to 5.
     */
    int countclick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        advt = findViewById(R.id.advt);
        listView = findViewById(R.id.searchlist);
        searchBox = findViewById(R.id.searchbox);
        langButton = findViewById(R.id.ch);
        langButton.setBackgroundResource(R.drawable.b);
        // Stays disabled until a load task's onPostExecute enables it, so no filtering runs
        // against an empty listModels.
        searchBox.setEnabled(false);
        if(isOnline())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            advt.loadAd(adRequest);
            interstitial.loadAd(adRequest);
            advt.setVisibility(View.VISIBLE);
            Log.i("net ", "Avalable");
        }
        else {
            Log.i("net ", "Not Avalable");
            advt.setVisibility(View.GONE);
        }

        adapter = new AlternateRowCursorAdapter(getApplicationContext(),listModels);
        listView.setAdapter(adapter);
        // Cancelled by whichever load task finishes, after its adapter is in place.
        pdialog = ProgressDialog.show(this, "", "Please wait...", true);

        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A missing key defaults to "te", so a first run loads the "db" list with the Tagalog To
        // English title.
        myString = settings.getString("mystring", "te");
        if (myString.equals("te")) {
            setTitle("Tagalog To English Dictionary");
            langButton.setBackgroundResource(R.drawable.b);
            new CollectDataTask().execute("abc");
            state = "ok";
        }
        else
        {
            setTitle("English To Tagalog Dictionary");
            langButton.setBackgroundResource(R.drawable.a);
            new CollectDataTask1().execute("xyz");
            state = "notok";
        }
        langButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                // Each tap flips to the other database: it starts that load task, stores the
                // matching preference value with apply, and updates state, so a later launch and
                // MeanActivity both follow the new choice.
                if(state.equals("ok"))
                {
                    getSupportActionBar().setTitle("English To Tagalog Dictionary");
                    langButton.setBackgroundResource(R.drawable.a);
                    new CollectDataTask1().execute("xyz");
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("mystring", "et");
                    editor.apply();
                    state = "notok";
                }
                else
                {
                    getSupportActionBar().setTitle("Tagalog To English Dictionary");
                    langButton.setBackgroundResource(R.drawable.b);
                    new CollectDataTask().execute("abc");
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("mystring", "te");
                    editor.apply();
                    state = "ok";
                }
            }});
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String queryText = searchBox.getText().toString();
                int textLength = queryText.length();
                searchModel.clear();
                if( textLength > 0)
                    searchCancel.setVisibility(View.VISIBLE);
                else
                    searchCancel.setVisibility(View.INVISIBLE);
                for(int i = 0; i < listModels.size(); i++)
                {
                    String listStr = listModels.get(i).getEnglish().toString();
                    // Rows shorter than the query are skipped so substring never runs past the
                    // end; with an empty query every row passes, since substring(0, 0) is "" and
                    // matches "", so clearing the box rebuilds searchModel with all rows. For
                    // example "ma" keeps "Mahal" because "Ma" equals "ma" ignoring case, and drops
                    // "m".
                    if(textLength <= listStr.length() )
                    {
                        if(queryText.equalsIgnoreCase(listStr.substring(0, textLength)))
                        {
                            searchModel.add(listModels.get(i));
                        }
                    }
                }

                // A fresh adapter over searchModel replaces the shown one on every change, so list
                // positions match searchModel whenever text is present.
                AlternateRowCursorAdapter aAdpt = new AlternateRowCursorAdapter(getApplicationContext(),searchModel);
                listView.setAdapter(aAdpt);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 displayInterstitial();
                 // Every tap first tries to show an already loaded interstitial; on the fifth tap
                 // a new ad is requested, show is tried again and the counter returns to 0, so
                 // requests happen on taps 5, 10, 15 and so on.
                 countclick = countclick + 1;
                 if (countclick == 5)
                 {
                     AdRequest adRequest1 = new AdRequest.Builder().build();
                     interstitial.loadAd(adRequest1);
                     displayInterstitial();
                     countclick = 0;
                 }

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MeanActivity.class);

                // position indexes whichever list is shown: the full list when the box is empty,
                // the filtered one otherwise. The row's Id goes through static ListModel.TableId,
                // which MeanActivity reads in onCreate.
                if(searchBox.getText().length() == 0){
                    ListModel.TableId = listModels.get(position).getId();
                    Log.i("data ", "   " +  ListModel.TableId);
                }
                else {
                    ListModel.TableId = searchModel.get(position).getId();
                    Log.i("data ", "   " +  ListModel.TableId);
                }
                startActivity(intent);
            }
        });

        // Looked up after the text listener is attached; the listener first runs from a load
        // task's setText or from typing, both after onCreate has assigned this field.
        searchCancel = findViewById(R.id.searchBoxCancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which also refills the list with every
                // row.
                searchBox.setText("");
                searchCancel.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Reads every row of the "db" database through DataBaseHandler.getAllWord into ListModels
     * holding the English and Id columns, in cursor order; an empty cursor gives an empty list. It
     * runs on CollectDataTask's worker thread and closes both cursor and handler before returning.
     */
    public ArrayList<ListModel> infoListDetails()
    {
        ArrayList<ListModel> listModel = new ArrayList<ListModel>();

        DataBaseHandler mydb = new DataBaseHandler(getApplicationContext(), "db",null, 2);
        mydb.opendb();
        Cursor cur = mydb.getAllWord();
        if(cur.moveToFirst())
        {
            do
            {
                ListModel listMd = new ListModel();
                listMd.setEnglish(cur.getString(cur.getColumnIndex("English")));
                listMd.setId(cur.getInt(cur.getColumnIndex("Id")));
                listModel.add(listMd);
            }while(cur.moveToNext());
        }
        cur.close();
        mydb.close();
        return listModel;
    }

    /**
     * Loads the "db" list off the main thread, then on the main thread swaps in a new adapter,
     * clears the search box, dismisses the progress dialog and enables searching.
     */
    private class CollectDataTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... params)
        {

                listModels = infoListDetails();
                return null;
        }

        protected void onPostExecute(String string)
        {
            adapter = new AlternateRowCursorAdapter(getApplicationContext(),listModels);
            listView.setAdapter(adapter);
            // The full list is shown, so the search box is cleared for item clicks to index it.
            searchBox.setText("");
            pdialog.cancel();
            searchBox.setEnabled(true);

        }
    }

    /**
     * Same as infoListDetails but reads the "db1" database through DataBaseHandler1.
     */
    public ArrayList<ListModel> infoListDetails1()
    {
        ArrayList<ListModel> listModel = new ArrayList<ListModel>();

        DataBaseHandler1 mydb = new DataBaseHandler1(getApplicationContext(), "db1",null, 2);
        mydb.opendb();
        Cursor cur = mydb.getAllWord();
        if(cur.moveToFirst())
        {
            do
            {
                ListModel listMd = new ListModel();
                listMd.setEnglish(cur.getString(cur.getColumnIndex("English")));
                listMd.setId(cur.getInt(cur.getColumnIndex("Id")));
                listModel.add(listMd);
            }while(cur.moveToNext());
        }
        cur.close();
        mydb.close();
        return listModel;
    }


    /**
     * Counterpart of CollectDataTask for "db1", used for the English To Tagalog direction.
     */
    private class CollectDataTask1 extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... params)
        {

            listModels = infoListDetails1();
            return null;
        }

        @Override
        protected void onPostExecute(String string)
        {
            adapter = new AlternateRowCursorAdapter(getApplicationContext(),listModels);
            listView.setAdapter(adapter);
            // Clearing fires onTextChanged, which refills searchModel with every row and shows it,
            // so positions still line up with listModels.
            searchBox.setText("");
            pdialog.cancel();
            searchBox.setEnabled(true);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The three handled items return true to consume the event; any other id goes to the
        // superclass.
        switch (item.getItemId())
        {
            case R.id.menu_history:
            {
                Intent intM = new Intent();
                intM.setClass(getApplicationContext(), HistoryActivity.class);
                startActivity(intM);
                return true;
            }

            case R.id.menu_shareapp:
            {
                shareApp();
                return true;
            }

            case R.id.privacy_policy:
            {
                Intent intM = new Intent();
                intM.setClass(getApplicationContext(), privatepolicy.class);
                startActivity(intM);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        RateThisApp.onStart(this);
        // If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a plain-text share with ListModel.shareMessage as the body and a fixed subject,
     * offered through a "Share via" chooser.
     */
    private void shareApp()
    {
        String string_app = "" + ListModel.shareMessage;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, string_app);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Try this app");
        sharingIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);  
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(sharingIntent, "Share via");

        // Lists every activity that accepts a text/plain ACTION_SEND; each result's package name
        // is matched against the fragments below.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package containing this fragment is set as the package of sharingIntent rather
            // than getting an entry of its own.
            if(packageName.contains("com.google.android.gm")) {
                sharingIntent.setPackage(packageName);
            }
            else if (packageName.contains("com.whatsapp")||(packageName.contains("com.google.android.apps.plus"))||(packageName.contains("twitter"))||(packageName.contains("facebook"))) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,string_app);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Try this app");
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

        // The labelled intents go in as EXTRA_INITIAL_INTENTS, so the chooser shows them as extra
        // targets beside its usual ones.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);

    }

    /**
     * True only when there is an active network that reports connected-or-connecting, available
     * and connected; no active network gives false.
     */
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

    /**
     * Shows the interstitial only if one has finished loading; otherwise the call does nothing and
     * the tap carries on to MeanActivity.
     */
    public void displayInterstitial()
    {
        if (interstitial.isLoaded())
        {
            interstitial.show();
        }
    }
}
