/*
 * Lists the sections of SortView, where each row shows a category title, a "more" button and a
 * nested grid of that category's apps. Rows are recycled through a SectionHolder kept in the row's
 * tag, so each inflated row creates its own AppListAdapter once and only swaps its items on reuse.
 * A single more-click listener and a single item-click listener serve every row.
 */
package com.renrobex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kf156.widget.FullGridView;

import unnamed.CategoryItem;
import unnamed.SoftwareItem;

final class SortGridAdapter extends BaseAdapter {
    final SortView owner;
    private View.OnClickListener moreClickListener = new SortClickListener(this);
    CategoryItem[] sections;
    /**
     * Set to the section last bound by getView; it changes on every row.
     */
    CategoryItem selectedSection = null;
    private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);

    public SortGridAdapter(SortView sortView, CategoryItem[] items) {
        owner = sortView;
        sections = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int count;
        if (sections == null) {
            count = 0;
        } else {
            count = sections.length;
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (sections == null) {
            item = null;
        } else {
            item = sections[position];
        }

        return item;
    }

    @Override
    public final long getItemId(int position) {
        long id;
        // The category's cateId serves as the id, falling back to the position when the array or
        // the entry is null.
        if (sections != null && sections[position] != null) {
            id = sections[position].cateId;
        } else {
            id = position;
        }

        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SectionHolder holder;
        if (view == null) {
            holder = new SectionHolder(this);
            view = SortView.inflate(owner.getContext(), R.layout.sort_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.moreView = (TextView) view.findViewById(R.id.more);
            // The same listener is attached to every row, so the section tag set on the button
            // below is what tells one row's button from another's.
            holder.moreView.setOnClickListener(moreClickListener);
            holder.gridView = (FullGridView) view.findViewById(R.id.gridView);
            holder.gridView.setOnItemClickListener(itemClickListener);
            holder.gridView.setAdapter(new AppListAdapter(owner.getContext()));
            view.setTag(holder);
        } else {
            holder = (SectionHolder) view.getTag();
        }

        selectedSection = sections[position];
        holder.titleView.setText(selectedSection.cateName);
        holder.moreView.setTag(selectedSection);
        AppListAdapter gridAdapter = (AppListAdapter) holder.gridView.getAdapter();
        ArrayList<SoftwareItem> softs = selectedSection.softs;
        // The nested grid gets this section's softs each time the row is bound, including when a
        // reused row now shows a different section.
        gridAdapter.setItems(softs);
        return view;
    }
}
