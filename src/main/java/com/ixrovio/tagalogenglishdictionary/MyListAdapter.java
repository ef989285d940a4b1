/*
 * List adapter that shows the English text of each ListModel in one custom_listview row, reusing
 * rows through a ViewHolder stored as the view's tag so findViewById runs only when a row is first
 * inflated. Item ids are simply the positions, and the list passed in is held by reference, not
 * copied, so getCount and getView always read its current contents.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter
{

    private LayoutInflater l_Inflater;
    private ArrayList<ListModel> english;
    public MyListAdapter(Context context, ArrayList<ListModel> engText)
    {
        english = engText;
        l_Inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return english.size();
    }

    public Object getItem(int position)
    {
        return english.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.custom_listview, null);
            holder = new ViewHolder();
            holder.englishtext = convertView.findViewById(R.id.englishtext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.englishtext.setText(english.get(position).getEnglish());
        return convertView;
    }

    public static class ViewHolder
    {
        public TextView englishtext;
    }

}
