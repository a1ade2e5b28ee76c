package com.yq008.shunshun.ui.UITableViewCell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.Order_Date;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows of the appointment list: start time, week day and duration, and an on/off box (is_do "1"
 * is on). A tap on the row runs the NextClickListener, on the box the CheckBoxClickListener. In
 * edit mode every row opens to the left; its pre-delete button opens it to the right, where the
 * delete button runs the DeltbutClickListener. Each listener gets the row's position.
 */
public class EditAdapter extends RecyclerView.Adapter<EditAdapter.ViewHolder> {

    private final Context context;
    private final LinkedList<Order_Date> list;
    private final DeltbutClickListener deleteListener;
    private final CheckBoxClickListener checkBoxListener;
    private final NextClickListener nextListener;
    private final List<EditLayout> allItems = new ArrayList<EditLayout>();
    private EditLayout rightOpenItem;
    private EditLayout.OnItemSortListener onItemSortListener;
    private boolean isEdit;

    public EditAdapter(Context context, LinkedList<Order_Date> list, DeltbutClickListener deleteListener,
                       CheckBoxClickListener checkBoxListener, NextClickListener nextListener) {
        this.context = context;
        this.list = list;
        this.deleteListener = deleteListener;
        this.checkBoxListener = checkBoxListener;
        this.nextListener = nextListener;
    }

    public void setOnItemSortListener(EditLayout.OnItemSortListener listener) {
        onItemSortListener = listener;
    }

    /** Edit mode opens every row to the left; leaving it closes them. */
    public void setEdit(boolean edit) {
        isEdit = edit;
        for (EditLayout item : allItems) {
            item.setEdit(edit);
            if (edit) {
                item.openLeft();
            } else {
                item.close();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order_Date item = list.get(position);
        final EditLayout editLayout = holder.editLayout;
        if (!allItems.contains(editLayout)) {
            allItems.add(editLayout);
        }
        editLayout.setEdit(isEdit);
        if (isEdit) {
            editLayout.openLeft();
        } else {
            editLayout.close();
        }
        holder.time.setText(item.getStar_time());
        holder.days.setText(weekDay(item.getWeek_day()) + "  " + item.getStar_longtime() + " "
                + context.getString(R.string.Minute));
        holder.isDo.setChecked("1".equals(item.getIs_do()));
        holder.isDo.setTag(position);
        holder.isDo.setOnClickListener(checkBoxListener);
        holder.content.setTag(position);
        holder.content.setOnClickListener(nextListener);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(deleteListener);
        holder.preDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightOpenItem != null && rightOpenItem != editLayout) {
                    rightOpenItem.openLeft();
                }
                editLayout.openRight();
            }
        });
        editLayout.setOnDragStateChangeListener(new EditLayout.OnStateChangeListener() {
            @Override
            public void onLeftOpen(EditLayout layout) {
                if (rightOpenItem == layout) {
                    rightOpenItem = null;
                }
            }

            @Override
            public void onRightOpen(EditLayout layout) {
                rightOpenItem = layout;
            }

            @Override
            public void onClose(EditLayout layout) {
                if (rightOpenItem == layout) {
                    rightOpenItem = null;
                }
            }
        });
    }

    /** "0".."6" (Sunday first) as the day's name; any other value as it is. */
    private String weekDay(String day) {
        String[] names = context.getResources().getStringArray(R.array.widget_week_days);
        if (day != null && day.length() == 1 && day.charAt(0) >= '0' && day.charAt(0) <= '6') {
            return names[day.charAt(0) - '0'];
        }
        return day == null ? "" : day;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final EditLayout editLayout;
        final View preDelete, content, delete;
        final TextView time, days;
        final CheckBox isDo;

        ViewHolder(View itemView) {
            super(itemView);
            editLayout = (EditLayout) itemView.findViewById(R.id.layout);
            preDelete = itemView.findViewById(R.id.fl_pre_delete);
            content = itemView.findViewById(R.id.llcentent);
            delete = itemView.findViewById(R.id.fl_delete);
            time = (TextView) itemView.findViewById(R.id.order_time);
            days = (TextView) itemView.findViewById(R.id.order_days);
            isDo = (CheckBox) itemView.findViewById(R.id.order_is_do);
        }
    }

    /** Turns a click into myOnClick with the row position kept in the view's tag. */
    public static abstract class DeltbutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    public static abstract class CheckBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    public static abstract class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
}
