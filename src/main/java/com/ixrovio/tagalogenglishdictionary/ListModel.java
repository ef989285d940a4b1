/*
 * Holds one list row (English text, a second text and an id) for the list adapters. It also holds
 * static values shared between screens, such as TableId, which HistoryActivity sets before
 * starting MeanActivity.
 */
package com.ixrovio.tagalogenglishdictionary;

public class ListModel 
{
	private String English = "";
	private String Hindi = "";
	/**
	 * For history rows this holds SubId, not the history row's own Id.
	 */
	private int Id = 0;
	public static int TableId = 0;
	public static boolean isTablet = false;
	public static String shareMessage = "Guys, I'm using Tagalog To English Dictionary App. It's really cool.Download from : https://play.google.com/store/apps/details?id=com.ixrovio.tagalogenglishdictionary";
	public String getEnglish() {
		return English;
	}

	public void setEnglish(String english) {
		English = english;
	}

	public String getHindi() {
		return Hindi;
	}

	public void setHindi(String hindi) {
		Hindi = hindi;
	}

	public int getId() {
		return Id;
	}
	
	public void setId(int id) {
		Id = id;
	}
}
