/*
 * Stand-in for me.zhouzhuo.zzletterssidebar.adapter.BaseSortRecyclerViewAdapter (zhouzhuo's
 * ZzLettersSideBar library): a RecyclerView adapter over a list sorted and grouped by first letter.
 */
package me.zhouzhuo.zzletterssidebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.zhouzhuo.zzletterssidebar.interf.Sortable;
import me.zhouzhuo.zzletterssidebar.viewholder.BaseRecyclerViewHolder;

/**
 * Adapter over {@link #mDatas}, kept sorted by each item's sort key: letter groups "A" to "Z"
 * first, then "#" for keys that do not start with a Latin letter; inside a group, by key ignoring
 * case. The key is {@link Sortable#getSortKey()} when the item implements {@link Sortable},
 * otherwise its {@code toString()}; subclasses may override {@link #getSortKey(Object)}.
 * <p>
 * Subclasses give the row layout ({@link #getItemLayoutId()}), make holders
 * ({@link #getViewHolder(View, int)}) and bind rows in {@code onBindViewHolder}, calling
 * {@link #initLetter} and {@link #initClickListener} for each data row.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public abstract class BaseSortRecyclerViewAdapter<T, VH extends BaseRecyclerViewHolder>
        extends RecyclerView.Adapter<VH> {

    /** Letter group of keys that do not start with A-Z. */
    private static final String OTHER_LETTER = "#";

    /** Told when a data row is clicked. */
    public interface OnRecyclerViewClickListener {
        /**
         * @param v        the clicked row
         * @param position the row's index in the data list
         */
        void onClick(View v, int position);
    }

    protected Context mContext;
    /** The items, in sorted order. */
    protected List<T> mDatas;
    private OnRecyclerViewClickListener mClickListener;

    /** Sorts the given list in place and shows it. */
    public BaseSortRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
        sort(mDatas);
    }

    /** Layout resource of one row. */
    public abstract int getItemLayoutId();

    /** Makes the holder for a row view inflated from {@link #getItemLayoutId()}. */
    public abstract VH getViewHolder(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return getHeadViewSize() + mDatas.size();
    }

    /**
     * Number of rows before the data rows. This stand-in adds no header rows, so data row i is at
     * adapter position i.
     */
    public int getHeadViewSize() {
        return 0;
    }

    public void setRecyclerViewClickListener(OnRecyclerViewClickListener listener) {
        mClickListener = listener;
    }

    /** Replaces the items with the given list, sorts it in place and redraws. */
    public void updateRecyclerView(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        sort(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Shows the row's letter header when the item at data index position starts a letter group,
     * and hides it otherwise.
     */
    protected void initLetter(VH holder, int position) {
        TextView letterView = holder.getLetterView();
        if (letterView == null) {
            return;
        }
        String letter = getLetter(position);
        if (position == 0 || !letter.equals(getLetter(position - 1))) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(letter);
        } else {
            letterView.setVisibility(View.GONE);
        }
    }

    /** Sends clicks on the row to the listener set with setRecyclerViewClickListener. */
    protected void initClickListener(final VH holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener == null) {
                    return;
                }
                // The holder's current position, so it follows later changes to the list.
                int adapterPosition = holder.getAdapterPosition();
                int dataPosition = adapterPosition == RecyclerView.NO_POSITION
                        ? position : adapterPosition - getHeadViewSize();
                mClickListener.onClick(v, dataPosition);
            }
        });
    }

    /**
     * Adapter position of the first item in the given letter group, or -1 if the group is empty.
     */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (getLetter(i).equalsIgnoreCase(letter)) {
                return i + getHeadViewSize();
            }
        }
        return -1;
    }

    /** The text an item is sorted by. */
    protected String getSortKey(T item) {
        if (item instanceof Sortable) {
            return ((Sortable) item).getSortKey();
        }
        return item == null ? null : item.toString();
    }

    /** Letter group of the item at data index position. */
    private String getLetter(int position) {
        return letterOf(getSortKey(mDatas.get(position)));
    }

    /** "A" to "Z" for a key starting with a Latin letter (either case), otherwise "#". */
    private static String letterOf(String key) {
        if (key != null) {
            String trimmed = key.trim();
            if (!trimmed.isEmpty()) {
                char c = Character.toUpperCase(trimmed.charAt(0));
                if (c >= 'A' && c <= 'Z') {
                    return String.valueOf(c);
                }
            }
        }
        return OTHER_LETTER;
    }

    private void sort(List<T> list) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String keyA = getSortKey(a);
                String keyB = getSortKey(b);
                String letterA = letterOf(keyA);
                String letterB = letterOf(keyB);
                if (!letterA.equals(letterB)) {
                    // "#" goes after every letter.
                    if (OTHER_LETTER.equals(letterA)) {
                        return 1;
                    }
                    if (OTHER_LETTER.equals(letterB)) {
                        return -1;
                    }
                    return letterA.compareTo(letterB);
                }
                String a1 = keyA == null ? "" : keyA.trim().toLowerCase(Locale.ROOT);
                String b1 = keyB == null ? "" : keyB.trim().toLowerCase(Locale.ROOT);
                return a1.compareTo(b1);
            }
        });
    }
}
