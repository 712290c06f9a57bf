/*
 * Feeds a RecyclerView one header row followed by one row for each drawer string. getItemViewType
 * tells onCreateViewHolder which layout to inflate. onBindViewHolder fills only the non-header
 * rows, taking text and icon from the same index, and attaches a click listener to every row that
 * reports the row's current position.
 */
package com.branofen.snackrecipes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branofen.snackrecipes.R;

import java.util.ArrayList;

/**
 * Drawer rows: position 0 is the header with the app's name, positions 1 to n show
 * mDrawerStrings[position - 1] with the icon at the same index.
 */
public class DrawerListAdapter extends RecyclerView.Adapter<DrawerListAdapter.ViewHolder> {

    public static final String TAG = "DrawerListAdapter";

    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int HEADER_ITEM = 0;
    private static final int DRAWER_ITEM = 1;

    private Context mContext;
    private String[] mDrawerStrings;
    /**
     * Must hold at least as many icon ids as there are strings, at matching indexes, or binding
     * throws.
     */
    private ArrayList<Integer> mDrawerImageIds;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mTitle;

        public ViewHolder(View v) {
            super(v);

            mIcon = (ImageView) v.findViewById(R.id.drawer_item_icon);
            mTitle = (TextView) v.findViewById(R.id.drawer_item_title);
        }
    }

    public DrawerListAdapter(Context context, String[] drawerStrings, ArrayList<Integer> drawerImageIds, OnItemClickListener listener) {
        mContext = context;
        mDrawerStrings = drawerStrings;
        mDrawerImageIds = drawerImageIds;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types share one ViewHolder class, but a header's fields are never read, because
        // binding skips position 0.
        int layout = viewType == HEADER_ITEM ? R.layout.drawer_header : R.layout.drawer_list_item;
        View v = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Row n shows entry n - 1. For example, row 1 shows mDrawerStrings[0].
        if (position != 0) {
            holder.mTitle.setText(mDrawerStrings[position - 1]);
            holder.mIcon.setImageResource(mDrawerImageIds.get(position - 1));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it follows rows
                // that have moved. It counts the header, so the first item reports 1. It can be
                // RecyclerView.NO_POSITION (-1) while the layout is changing.
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The +1 is the header: 5 strings give 6 rows.
        return mDrawerStrings.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_ITEM : DRAWER_ITEM;
    }
}
