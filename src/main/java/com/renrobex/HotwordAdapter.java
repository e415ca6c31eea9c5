/*
 * Feeds the search page's hot-word list, where each row is one inflated TextView showing a
 * TagItem's title in the text and background colors that item supplies. A null array behaves as an
 * empty list for count and item lookups.
 */
package com.renrobex;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unnamed.TagItem;

final class HotwordAdapter extends BaseAdapter {
    final SearchActivity owner;
    /**
     * Holds whichever item getView bound last; it is overwritten on every row.
     */
    TagItem currentWord = null;
    TagItem[] words;

    public HotwordAdapter(SearchActivity activity, TagItem[] items) {
        owner = activity;
        words = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int count;
        if (words == null) {
            count = 0;
        } else {
            count = words.length;
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (words == null) {
            item = null;
        } else {
            item = words[position];
        }

        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Rows are inflated without a parent, and the layout's root must be a TextView for the
            // cast below.
            view = owner.inflater.inflate(R.layout.hotwords_item, null);
        }

        currentWord = words[position];
        TextView textView = (TextView) view;
        textView.setText(currentWord.title);

        // A color string that cannot be parsed is logged and skipped, so a recycled row keeps the
        // color it had for its earlier item; the background color is handled the same way.
        try {
            textView.setTextColor(Color.parseColor(currentWord.fontColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            textView.setBackgroundColor(Color.parseColor(currentWord.bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
