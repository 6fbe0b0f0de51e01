/*
 * Adapts a caller-owned list, kept by reference, so changes made here or by the caller show up in
 * both. addItem and removeItem redraw at once, while clearItems and addItems leave
 * notifyDataSetChanged to the caller.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over the caller's own list; subclasses draw the rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    public void addItem(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        list.remove(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        list.clear();
    }

    public void addItems(List<T> items) {
        list.addAll(items);
    }
}
