/*
 * Base adapter for a drop-down menu's grid cells. Subclasses only say how to read an item's name
 * and how to read and write its selected flag. setSelectPositon rewrites every flag so that at
 * most the chosen cell is on, then redraws. getView turns each flag into the selected or
 * unselected text colour.
 */
package ddzx.com.three_lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ddzx.com.three_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of a drop-down menu's GridView, one selected at most (coloured drop_down_selected).
 */
public abstract class DropMenuGridItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> data;

    DropMenuGridItemAdapter(Context context, List<T> data) {
        this.context = context;
        setData(data);
    }

    abstract String getName(T item);

    abstract boolean isSelected(T item);

    abstract void setSelected(T item, boolean selected);

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getCount and setSelectPositon never meet null; a
        // list that is given is kept as the same object.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** Selects the cell at position; -1 clears the selection. */
    public void setSelectPositon(int position) {
        // Every item is written, so a position outside the list, such as -1, leaves all cells
        // unselected.
        for (int i = 0; i < data.size(); i++) {
            setSelected(data.get(i), i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell gets both its text and its colour set again below, so it keeps nothing
        // from its last item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_drop_down, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(getName(getItem(position)));
        tvName.setTextColor(context.getResources().getColor(isSelected(getItem(position)) ? R.color.drop_down_selected : R.color.drop_down_unselected));
        return convertView;
    }
}
