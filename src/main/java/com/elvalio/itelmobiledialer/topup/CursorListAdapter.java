package com.elvalio.itelmobiledialer.topup;

import android.database.Cursor;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter over a cursor sorted by its "date" column (ms), with a header row above each day's
 * rows. headerCounts holds for every list position the number of headers at or above it, and
 * headerTitles each header's title, the prefix and the day, at its position.
 */
abstract class CursorListAdapter extends BaseAdapter
{
    final Cursor cursor;
    final List<Integer> headerCounts = new ArrayList<Integer>();
    final SparseArray<CharSequence> headerTitles = new SparseArray<CharSequence>();

    CursorListAdapter(Cursor theCursor, String prefix) {
        cursor = theCursor;
        DateFormat format = DateFormat.getDateInstance();
        String lastDay = null;
        while (cursor.moveToNext()) {
            String day = format.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
            if (!day.equals(lastDay)) {
                headerTitles.put(headerCounts.size(), prefix + day);
                headerCounts.add(headerTitles.size());
                lastDay = day;
            }
            headerCounts.add(headerTitles.size());
        }
    }

    @Override
    public int getCount() {
        return headerCounts.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** 0 for a cursor row, 1 for a header. */
    @Override
    public int getItemViewType(int position) {
        return headerTitles.get(position) == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
