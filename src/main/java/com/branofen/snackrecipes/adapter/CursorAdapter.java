package com.branofen.snackrecipes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor: each row is bound with the cursor moved to its position.
 */
public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final String TAG = "CursorAdapter";

    private Cursor mCursor;

    /**
     * context is not kept. cursor must not be null, since getItemCount and changeCursor use it
     * directly.
     */
    public CursorAdapter(Context context, Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Moves the one shared cursor, so the row must be read before onBindViewHolder returns.
        mCursor.moveToPosition(position);
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor.getCount();
    }

    /**
     * Shows the new cursor's rows and closes the old cursor.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = mCursor;
        mCursor = cursor;
        // The new cursor must not be null. Passing the current cursor closes it.
        old.close();
        notifyDataSetChanged();
    }
}
