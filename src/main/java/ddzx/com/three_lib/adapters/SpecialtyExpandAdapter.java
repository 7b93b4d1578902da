/*
 * Drives a three-level expandable list: each MajorLevelInfo is a group, the entries of its parant
 * list are the child rows, and each child's own child list is drawn as tappable labels inside a
 * FlowLayout while that child's isOpenSub flag is set. setData fills the rows, and openChild flips
 * one child's flag after closeChildAll resets its whole group. getChildView reads those flags back
 * on the next redraw, so the flags on the shared item objects are the only open/closed state.
 * Tapping a label opens MajorDetailActivity with the label's type_id passed as a string.
 */
package ddzx.com.three_lib.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.activities.MajorSearchActivity;
import ddzx.com.three_lib.beas.MajorLevelInfo;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Holds references to the caller's item objects, so isOpenSub changes made here are seen by
     * anyone else holding the same items.
     */
    private List<MajorLevelInfo> list = new ArrayList<MajorLevelInfo>();
    private Context context;

    public SpecialtyExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current rows and a non-null one replaces them all; nothing is
     * redrawn until notifyDataSetChanged is called later.
     */
    public void setData(List<MajorLevelInfo> data) {
        if (data == null)
            return;

        list.clear();
        list.addAll(data);
    }

    /**
     * Keeps at most one child per group open. Example: child 2 is open and openChild(g, 2) is
     * called; isOpen is true, closeChildAll sets every flag false, then child 2 gets !true and
     * stays closed. Calling openChild(g, 3) instead leaves only child 3 open.
     */
    public void openChild(int bitPos, int smallPos) {
        MajorLevelInfo.MajorLevleInfoChild smallInfo = getChild(bitPos, smallPos);
        if (smallInfo == null)
            return;

        // Read before closeChildAll runs, because that call clears the flag and the toggle would
        // then always open.
        boolean isOpen = smallInfo.isOpenSub;
        closeChildAll(bitPos);

        smallInfo.isOpenSub = !isOpen;
        // Redraws so getChildView reads the new flags.
        notifyDataSetChanged();
    }

    /**
     * Clears isOpenSub on each child of the group and on each of their own children, skipping a
     * group whose parant is null. It does not redraw; openChild does that after calling it.
     */
    public void closeChildAll(int bitPos) {
        MajorLevelInfo bitInfo = getGroup(bitPos);
        if (bitInfo == null || bitInfo.parant == null)
            return;

        List<MajorLevelInfo.MajorLevleInfoChild> smallList = bitInfo.parant;
        for (int i = 0; i < smallList.size(); i++) {
            MajorLevelInfo.MajorLevleInfoChild smallInfo = smallList.get(i);
            smallInfo.isOpenSub = false;
            List<MajorLevelInfo.MajorLevleInfoChild> subList = smallInfo.child;
            if (subList != null) {
                for (int j = 0; j < subList.size(); j++) {
                    MajorLevelInfo.MajorLevleInfoChild subInfo = subList.get(j);
                    subInfo.isOpenSub = false;
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return this.list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MajorLevelInfo groupInfo = getGroup(groupPosition);
        // Expects every group to have a non-null parant list.
        return groupInfo.parant.size();
    }

    @Override
    public MajorLevelInfo getGroup(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public MajorLevelInfo.MajorLevleInfoChild getChild(int groupPosition, int childPosition) {
        MajorLevelInfo groupInfo = getGroup(groupPosition);
        return groupInfo.parant.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).type_id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).type_id;
    }

    /**
     * True tells the list view that type_id identifies the same row across data changes, so
     * type_id values need to be unique among groups and among one group's children.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolderView holder = null;
        // Inflates only when no recycled view is given, and keeps the looked-up views in a holder
        // stored as the tag so later binds skip findViewById.
        if (view == null) {
            holder = new GroupHolderView();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_major_group_list, null);
            holder.pullImg = view.findViewById(R.id.pull_img);
            holder.nameTxt = view.findViewById(R.id.name_txt);
            view.setTag(holder);
        } else {
            holder = (GroupHolderView) view.getTag();
        }

        MajorLevelInfo bigInfo = getGroup(groupPosition);
        holder.nameTxt.setText(bigInfo.majorTypeName);
        // isExpanded is supplied by the list view, so the arrow follows the real group state
        // rather than a field on the item.
        if (isExpanded) {
            holder.pullImg.setImageResource(R.mipmap.green_down);
        } else {
            holder.pullImg.setImageResource(R.mipmap.enter_green);
        }
        return view;
    }

    @Override
    public View getChildView(int bitPos, int smallPos, boolean isLastChild, View view, ViewGroup parent) {
        ChildHolderView holder;
        if (view == null) {
            holder = new ChildHolderView();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_major_list_child, null);
            holder.nameTxt = view.findViewById(R.id.name_txt);
            holder.pullImg = view.findViewById(R.id.pull_img);
            holder.threeFlowLayout = view.findViewById(R.id.threeFlowLayout);
            view.setTag(holder);
        } else {
            holder = (ChildHolderView) view.getTag();
        }

        MajorLevelInfo.MajorLevleInfoChild smallInfo = getChild(bitPos, smallPos);
        holder.nameTxt.setText(smallInfo.majorTypeName);
        // 孙节点布局复用，先清空数据
        holder.threeFlowLayout.removeAllViews();
        // Hidden by default, so a child that is closed or has no sub-items shows no label area.
        holder.threeFlowLayout.setVisibility(View.GONE);

        // When open, the arrow changes even if the child has no sub-items; the label area then
        // stays hidden.
        if (smallInfo.isOpenSub) {
            holder.pullImg.setImageResource(R.mipmap.green_down);
            //如果有孙节点
            List<MajorLevelInfo.MajorLevleInfoChild> threeList = smallInfo.child;
            if (threeList != null && !threeList.isEmpty()) {
                holder.threeFlowLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < threeList.size(); i++) {
                    MajorLevelInfo.MajorLevleInfoChild threeInfo = threeList.get(i);
                    // A new label is inflated for each sub-item on every bind, since the layout
                    // was emptied above.
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_item_min_text, null);
                    textView.setText(threeInfo.majorTypeName);
                    // The tag carries the sub-item so the click handler can read which entry was
                    // tapped.
                    textView.setTag(threeInfo);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MajorLevelInfo.MajorLevleInfoChild info = (MajorLevelInfo.MajorLevleInfoChild) v.getTag();
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.PASS_STRING, String.valueOf(info.type_id));
                            // The cast needs the adapter to have been built with a
                            // MajorSearchActivity context; any other context makes this tap throw
                            // ClassCastException.
                            Utils.openActivity((MajorSearchActivity) context, MajorDetailActivity.class, bundle);
                        }
                    });
                    holder.threeFlowLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            holder.pullImg.setImageResource(R.mipmap.enter_green);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver click events for child rows.
        return true;
    }

    /**
     * Views of a group row, cached in that row's tag.
     */
    private class GroupHolderView {
        ImageView pullImg;
        TextView nameTxt;
    }

    /**
     * Views of a child row, including the FlowLayout that holds the sub-item labels.
     */
    private class ChildHolderView {
        TextView nameTxt;
        ImageView pullImg;
        FlowLayout threeFlowLayout;
    }
}
