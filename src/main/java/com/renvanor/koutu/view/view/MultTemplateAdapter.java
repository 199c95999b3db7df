/*
 * RecyclerView adapter that picks a view type per item by asking the registered templates in
 * order. The index of the first template that takes the item is the view type. That template
 * creates the view and later binds each item to it. Item clicks go to one listener that can be
 * replaced.
 */
package com.renvanor.koutu.view.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each shown by the first item template that takes
 * it; a click on an item's view goes to the OnItemCLickListener with that view.
 */
public class MultTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Makes and fills the views of one kind of item.
     */
    public interface ItemTemplate {
        boolean isForItem(Object item);

        View createView(ViewGroup parent);

        void bindView(View view, Object item);
    }

    public interface OnItemCLickListener {
        void onItemClick(View view);
    }

    /**
     * The position of each template is its view type, so templates must be added before items are
     * shown and never reordered.
     */
    private final List<ItemTemplate> templates = new ArrayList<>();
    private List<?> list = new ArrayList<>();
    private OnItemCLickListener onItemClickListener;

    public void addItemTemplate(ItemTemplate template) {
        templates.add(template);
    }

    public void setList(List<?> list) {
        // Holds the given list as it is. Nothing is notified here, so the caller tells the
        // RecyclerView about the change.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemCLickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < templates.size(); i++) {
            // The first matching template wins, so the order in which templates are added settles
            // items that several templates accept.
            if (templates.get(i).isForItem(list.get(position))) {
                return i;
            }
        }
        // An item that no template takes stops the list with this exception.
        throw new IllegalStateException("No item template for item " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = templates.get(viewType).createView(parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the views were made
                // still gets the clicks. A null listener ignores them.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v);
                }
            }
        });
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type is the index of the template that made its view, so the same
        // template binds the item.
        templates.get(holder.getItemViewType()).bindView(holder.itemView, list.get(position));
    }
}
