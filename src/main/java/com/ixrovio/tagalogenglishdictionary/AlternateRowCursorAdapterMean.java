/*
 * Stripes rows of the MyListMeanAdapter list in the same way: each row view built by the
 * superclass gets one of two background colors, chosen by position parity.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AlternateRowCursorAdapterMean extends MyListMeanAdapter{

    // colors of alternate rows
    private int[] colors = new int[] { Color.parseColor("#e9fcee"), Color.parseColor("#FFFFFF") };

    public AlternateRowCursorAdapterMean(Context context, ArrayList<ListModel> listModels) {
        super(context, listModels);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Example: position 4 gives 4 % 2 = 0, the first color. Setting it on every call
        // overwrites whatever color a recycled view still carries.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);
        return view;
    }
}
