/*
 * Shows titles in a horizontal RecyclerView whose single built-in adapter reads the titles list
 * and currentItem on every bind. Moving the mark works by changing currentItem and rebinding all
 * entries. A tap goes through setCurrentItem and then tells the listener, whereas calling
 * setCurrentItem directly does not tell it.
 */
package com.lornerix.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.util.common.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of titled entries with one picked at a time, in the colour of a picked tab. A
 * tap picks an entry and tells the OnItemSelectedListener; setCurrentItem picks one without telling.
 */
public class RecyclerIndicatorView extends RecyclerView {
    /**
     * A private copy, filled only by setTitles, so later changes to the caller's list are not
     * shown.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * -1 means no entry is marked until setCurrentItem is called.
     */
    private int currentItem = -1;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView entry = new TextView(parent.getContext());
                // Every entry is a fixed 72dp wide, whatever its title's length.
                entry.setLayoutParams(new LayoutParams(DimenUtil.dp2px(72), LayoutParams.MATCH_PARENT));
                entry.setGravity(Gravity.CENTER);
                entry.setTextColor(getResources().getColorStateList(R.color.selector_index_tab));
                // The empty body is there because ViewHolder is abstract and must be subclassed.
                return new ViewHolder(entry) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                TextView entry = (TextView) holder.itemView;
                entry.setText(titles.get(position));
                entry.setSelected(position == currentItem);
                entry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than taken from the bind,
                        // because an entry can move without being rebound.
                        int picked = holder.getAdapterPosition();
                        setCurrentItem(picked);
                        if (listener != null) {
                            listener.onItemSelected(picked);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return titles.size();
            }
        });
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        // This rebinds every entry, so a currentItem beyond the new list's end simply marks
        // nothing.
        getAdapter().notifyDataSetChanged();
    }

    public void setCurrentItem(int position) {
        currentItem = position;
        // Rebinding all entries clears the old mark and sets the new one in one pass; then the
        // list jumps so the entry is in view.
        getAdapter().notifyDataSetChanged();
        scrollToPosition(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
