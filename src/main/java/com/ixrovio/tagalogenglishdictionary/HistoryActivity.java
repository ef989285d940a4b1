/*
 * Shows the lookup history from one of two SQLite tables, read through HistoryDataBaseHandler or
 * HistoryDataBaseHandler1, and lets the user switch tables, filter by prefix, open a word or clear
 * both tables. The chosen table is kept in the "mystring" preference and mirrored in the state
 * field, and listModels holds whichever list is current. The search box rebuilds searchModel on
 * each change. A tap looks up its row in listModels or searchModel, depending on whether the box
 * is empty, then passes that row's id to MeanActivity through the static ListModel.TableId.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class HistoryActivity extends AppCompatActivity
{
	/**
	 * Last value read from the "mystring" preference; only "te" selects the first history table.
	 */
	String myString;
	private InterstitialAd interstitial = new InterstitialAd(this);
	private ListView listView;
	private Button searchCancel;
	private EditText searchBox;
	/**
	 * Full list from the current table; item clicks index it while the search box is empty.
	 */
	private ArrayList<ListModel> listModels;
	/**
	 * Filtered matches, cleared and refilled by the text watcher rather than reallocated, so the
	 * click handler always sees the latest filter.
	 */
	private ArrayList<ListModel> searchModel;
	private ImageButton ch;
	/**
	 * "ok" while the History list is shown and "notok" while History1 is shown; the toggle button
	 * reads this instead of the preference.
	 */
	private String state;
	private AdView advt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		setTitle("History");
		advt = findViewById(R.id.advt);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		showAds();
		searchModel = new ArrayList<ListModel>();
		listView = findViewById(R.id.searchlist);
		searchBox = findViewById(R.id.searchbox);
		ch = findViewById(R.id.ch);
		SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		myString = settings.getString("mystring", "te");
		// Any stored value other than "te" falls to the History1 branch and is rewritten as "et",
		// so after onCreate the preference holds one of the two values.
		if(myString.equals("te"))
		{
			listModels = infoListDetails();
			ch.setBackgroundResource(R.drawable.b);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("mystring", "te");
			editor.apply();
			state = "ok";
		}
		else
		{
			listModels = infoListDetails1();
			ch.setBackgroundResource(R.drawable.a);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("mystring", "et");
			editor.apply();
			state = "notok";
		}
		AlternateRowCursorAdapter adapter = new AlternateRowCursorAdapter(
				getApplicationContext(), listModels);
		listView.setAdapter(adapter);

		// Each toggle swaps the list, icon, preference and state together so they stay matched for
		// the next tap. The search box is cleared so that item clicks index the full list shown.
		ch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
				if(state.equals("ok"))
				{
					ch.setBackgroundResource(R.drawable.a);
					listModels = infoListDetails1();
					AlternateRowCursorAdapter a = new AlternateRowCursorAdapter(HistoryActivity.this.getApplicationContext(), listModels);
					listView.setAdapter(a);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("mystring", "et");
					editor.apply();
					state = "notok";
				}
				else
				{
					ch.setBackgroundResource(R.drawable.b);
					listModels = infoListDetails();
					AlternateRowCursorAdapter a = new AlternateRowCursorAdapter(HistoryActivity.this.getApplicationContext(), listModels);
					listView.setAdapter(a);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("mystring", "te");
					editor.apply();
					state= "ok";
				}
				searchBox.setText("");
			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				String name = searchBox.getText().toString();
				int textlength = name.length();
				searchModel.clear();
				//hide the cancel button if textbox is blank 
				if(textlength > 0)
				{
					searchCancel.setVisibility(View.VISIBLE);
				}
				else
					searchCancel.setVisibility(View.INVISIBLE);
				
				// Case-insensitive prefix match on the English word: typing "ka" keeps "Kain" but
				// not "aklat". Words shorter than the typed text are skipped first, since
				// subSequence would go past their end. An empty box matches every word, so
				// searchModel becomes a copy of listModels.
				for (int i = 0; i < listModels.size(); i++) {
					
					String listStr = listModels.get(i).getEnglish().toString();
					if (textlength <= listStr.length()) {
						
						if (name.equalsIgnoreCase((String) listStr.subSequence(0,
								textlength)))
						    
							searchModel.add(listModels.get(i));	
					}
				}
				// A new adapter is set on every change, so row positions line up with searchModel
				// for the click handler.
				AlternateRowCursorAdapter searchAdapter = new AlternateRowCursorAdapter(
						getApplicationContext(), searchModel);
				listView.setAdapter(searchAdapter);
			}				
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shows the interstitial only if it has already loaded; the move to MeanActivity
				// goes ahead either way.
				displayInterstitial();
				Intent myIntent = new Intent();
				myIntent.setClass(getApplicationContext(), MeanActivity.class);
				// An empty box means the full list is on screen, otherwise searchModel is. For
				// example, with "ka" typed, position 0 is the first match, not the first history
				// entry.
				if (searchBox.getText().length() == 0) {
					// The id travels in the static ListModel.TableId, not in the intent, which
					// carries no extras.
					ListModel.TableId =  listModels.get(position).getId();
					Log.i("data ", "   " + ListModel.TableId);
				} else {
					ListModel.TableId = searchModel.get(position).getId();
					Log.i("data ", "   " + ListModel.TableId);
				}
				startActivity(myIntent);
				
			}
		});
		// for cancel button click event for clear textbox
		searchCancel = findViewById(R.id.searchBoxCancel);
		searchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBox.setText("");
				searchCancel.setVisibility(View.INVISIBLE);				
			}
		});
	}
	
	//this functin is important to make list.
	public ArrayList<ListModel> infoListDetails() {
		// Reads every History row in the order getAllWord returns, keeping only English and SubId.
		// The model's id becomes SubId, the id the entry was added with, not the row's own Id.
		ArrayList<ListModel> lModel = new ArrayList<ListModel>();
		HistoryDataBaseHandler myDbHelper = new HistoryDataBaseHandler(getApplicationContext(),"history",null,2);
		myDbHelper.open();
		Cursor cursor = myDbHelper.getAllWord();
		if(cursor.moveToFirst()){
			do{
				ListModel temp = new ListModel();
				temp.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
				temp.setId(cursor.getInt(cursor.getColumnIndex("SubId")));	
				lModel.add(temp);
			}while(cursor.moveToNext());
		}
		// The cursor is closed before the helper, whose close() shuts the connection that
		// getAllWord opened.
		cursor.close();
		myDbHelper.close();
		return lModel;
		
	}

	public ArrayList<ListModel> infoListDetails1() {
		ArrayList<ListModel> lModel = new ArrayList<ListModel>();
		// Same steps as infoListDetails, but reads the History1 table in the "history1" database
		// through HistoryDataBaseHandler1.
		HistoryDataBaseHandler1 myDbHelper = new HistoryDataBaseHandler1(getApplicationContext(),"history1",null,2);
		myDbHelper.open();
		Cursor cursor = myDbHelper.getAllWord();
		if(cursor.moveToFirst()){
			do{
				ListModel temp = new ListModel();
				temp.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
				temp.setId(cursor.getInt(cursor.getColumnIndex("SubId")));
				lModel.add(temp);
			}while(cursor.moveToNext());
		}
		cursor.close();
		myDbHelper.close();
		return lModel;

	}

	protected void DeleteHistoryDialog(){
		// Asks before clearing; Cancel leaves both tables untouched.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Delete History");
		alertDialog.setMessage("Are you sure to delete history");
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK clears both history tables. Each delete method also returns to MainActivity,
				// closing this screen; the second start reuses that same MainActivity.
				deleteHistDialog();
				deleteHistDialog1();
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
	
	public void deleteHistDialog(){
		HistoryDataBaseHandler deldb = new HistoryDataBaseHandler(getApplicationContext(),"history",null,2);
		// deleteEntry opens the database, removes every row and closes it itself, so no open() is
		// needed here.
		deldb.deleteEntry();
		searchBox.setText("");
		Intent mainIntent = new Intent();
		mainIntent.setClass(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity in the task, and
		// SINGLE_TOP makes that instance receive the intent instead of a new one being created.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainIntent);
	}

	public void deleteHistDialog1(){
		HistoryDataBaseHandler1 deldb = new HistoryDataBaseHandler1(getApplicationContext(),"history1",null,2);
		deldb.deleteEntry();
		searchBox.setText("");
		Intent mainIntent = new Intent();
		mainIntent.setClass(getApplicationContext(), MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainIntent);
	}

	//this method is used to make options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu that holds the delete-history item handled below.
		getMenuInflater().inflate(R.menu.historyo, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_history_delete:
			DeleteHistoryDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	 public void onStop()
	{
		super.onStop();
	}

	//checking whether the net is available or not...
	private boolean isOnline()
	{
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before the other three calls.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}
	//method for displaying ads
	private void showAds()
	{
		// The banner is requested only when online; otherwise it is set to GONE so it takes no
		// layout space.
		if(isOnline()) {
			AdRequest.Builder builder = new AdRequest.Builder();
			// Devices registered here are served test ads.
			builder.addTestDevice("DCAF78B2CE47C7139F7A17319FF14023");
			builder.addTestDevice("F2E2197159EDA00D7EE0F7BC66340893");
			builder.addTestDevice("3EB2BBE0EC31342D58526894ED855AC7");
			builder.addTestDevice("9D7AB3F47C8B4E4A0DEAF564686C5B4F");
			AdRequest r = builder.build();
			advt.loadAd(r);
			advt.setVisibility(View.VISIBLE);
			Log.i("net ", "Avalable");
		}
		else {
			Log.i("net ", "Not Avalable");
			advt.setVisibility(View.GONE);
		}
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// back button goes to the main screen
	@Override
	public void onBackPressed()
	{
		// Starts MainActivity without clear flags and does not call super, so pressing back does
		// not finish this activity itself.
		Intent mainIntent = new Intent();
		mainIntent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(mainIntent);
	}
}
