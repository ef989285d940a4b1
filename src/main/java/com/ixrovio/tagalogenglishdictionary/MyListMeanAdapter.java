/*
 * Same row recycling as MyListAdapter over the same custom_listview layout, but each row shows the
 * ListModel's Hindi text instead of its English text. Item ids are the positions, and the passed
 * list is held by reference, so its current contents are what getCount and getView read on the
 * next refresh.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListMeanAdapter extends BaseAdapter
{

    private LayoutInflater l_Inflater;
    private ArrayList<ListModel> english;
    public MyListMeanAdapter(Context context, ArrayList<ListModel> engText)
    {
        english = engText;
        l_Inflater = LayoutInflater.from(context);
    }

    public int getCount() {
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
        if (convertView == null)
        {
            convertView = l_Inflater.inflate(R.layout.custom_listview, null);
            holder = new ViewHolder();
            holder.englishtext = convertView.findViewById(R.id.englishtext);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.englishtext.setText(english.get(position).getHindi());
        return convertView;
    }

    public static class ViewHolder
    {
        public TextView englishtext;
    }

}
