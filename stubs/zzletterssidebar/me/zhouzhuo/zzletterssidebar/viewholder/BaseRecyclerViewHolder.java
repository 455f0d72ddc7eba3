/*
 * Stand-in for me.zhouzhuo.zzletterssidebar.viewholder.BaseRecyclerViewHolder (zhouzhuo's
 * ZzLettersSideBar library): the view holder of a letter-sorted RecyclerView list.
 */
package me.zhouzhuo.zzletterssidebar.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row of a sorted list. The row's letter header is the TextView with id
 * {@code list_item_tv_name} in the row layout, if the layout has one; the adapter shows it above
 * the first row of each letter group.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /** Resource name of the letter header view in a row layout. */
    private static final String LETTER_VIEW_ID_NAME = "list_item_tv_name";

    private final TextView letterView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        // Looked up by name because the id belongs to the app's resources, not to this library.
        int id = itemView.getResources().getIdentifier(LETTER_VIEW_ID_NAME, "id",
                itemView.getContext().getPackageName());
        View view = id != 0 ? itemView.findViewById(id) : null;
        letterView = view instanceof TextView ? (TextView) view : null;
    }

    /** The row's letter header, or null if the row layout has none. */
    public TextView getLetterView() {
        return letterView;
    }
}
