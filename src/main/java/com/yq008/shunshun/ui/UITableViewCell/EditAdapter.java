/*
 * Binds a LinkedList of Order_Date to RecyclerView rows that are built in code. Each row is an
 * EditLayout wrapping one horizontal line. Each bind writes the row's position into view tags, and
 * the three abstract listener classes read the tag back to report that index on click. The adapter
 * remembers every EditLayout it has bound, so setEdit can switch them all at once. It also records
 * the row last opened to the right through the state-change callback, and swings that row back to
 * the left when another row's pre-delete is tapped.
 */
package com.yq008.shunshun.ui.UITableViewCell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
    /**
     * The caller's list is used directly. The item count and each bind read it at that moment, so
     * the caller must notify the adapter after changing it.
     */
    private final LinkedList<Order_Date> list;
    private final DeltbutClickListener deleteListener;
    private final CheckBoxClickListener checkBoxListener;
    private final NextClickListener nextListener;
    /**
     * Each bound row appears here once, checked with contains. The list is never cleared, so it
     * covers rows that are on screen and rows waiting for reuse.
     */
    private final List<EditLayout> allItems = new ArrayList<EditLayout>();
    /**
     * The row last reported open to the right, or null. A later pre-delete tap uses it to swing
     * that row back to the left.
     */
    private EditLayout rightOpenItem;
    private EditLayout.OnItemSortListener onItemSortListener;
    /**
     * The current edit mode. It is applied again on every bind, so a row bound after setEdit still
     * matches the others.
     */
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
        // Only rows bound so far are in allItems. Rows bound later take the mode from isEdit in
        // onBindViewHolder.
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
        // viewType is ignored, because all rows share one layout.
        return new ViewHolder(newRow());
    }

    /** An EditLayout row: pre-delete button, content (time over days), on/off box, delete button. */
    private View newRow() {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        EditLayout row = new EditLayout(context);
        // The ids on the row and some of its children let ViewHolder find them. The time view, the
        // days view and the check box have no ids and are found by child index, so the order of
        // the addView calls below must not change.
        row.setId(R.id.layout);
        row.setBackgroundColor(context.getResources().getColor(R.color.widget_card));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(line);

        TextView preDelete = new TextView(context);
        preDelete.setId(R.id.fl_pre_delete);
        preDelete.setText("-");
        preDelete.setTextSize(24f);
        preDelete.setTextColor(context.getResources().getColor(R.color.widget_delete));
        preDelete.setPadding(pad, 0, pad, 0);
        line.addView(preDelete);

        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.llcentent);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView time = new TextView(context);
        time.setTextSize(20f);
        time.setTextColor(context.getResources().getColor(R.color.widget_text));
        content.addView(time);
        TextView days = new TextView(context);
        days.setTextColor(context.getResources().getColor(R.color.widget_text));
        content.addView(days);
        // Zero width with weight 1 makes the content take all the space that the pre-delete mark,
        // the box and the delete button leave.
        line.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // The third child of the line, index 2, which is where ViewHolder reads the on/off box
        // from.
        line.addView(new CheckBox(context));

        TextView delete = new TextView(context);
        delete.setId(R.id.fl_delete);
        delete.setText(R.string.widget_delete);
        delete.setGravity(Gravity.CENTER);
        delete.setTextColor(context.getResources().getColor(R.color.widget_card));
        delete.setBackgroundColor(context.getResources().getColor(R.color.widget_delete));
        delete.setPadding(pad, pad, pad, pad);
        line.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Rows start closed. onBindViewHolder then opens or closes each one to match the edit
        // mode.
        row.close();
        return row;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order_Date item = list.get(position);
        final EditLayout editLayout = holder.editLayout;
        // A recycled holder is bound many times, so the contains check keeps each row in allItems
        // only once.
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
        // For example, week_day "1" and star_longtime "30" show the name at index 1 of the day
        // array, two spaces, "30" and the minute label.
        holder.days.setText(weekDay(item.getWeek_day()) + "  " + item.getStar_longtime() + " "
                + context.getString(R.string.Minute));
        holder.isDo.setChecked("1".equals(item.getIs_do()));
        // Tags are refreshed only on bind, so the caller must notify the adapter after changing
        // the list for clicks to report current positions.
        holder.isDo.setTag(position);
        holder.isDo.setOnClickListener(checkBoxListener);
        holder.content.setTag(position);
        holder.content.setOnClickListener(nextListener);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(deleteListener);
        // A new listener is made on each bind and captures this row's EditLayout, so a recycled
        // row opens itself and not the row it showed before.
        holder.preDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other row that is open to the right is swung back to the left first, so only
                // the tapped row shows its delete button.
                if (rightOpenItem != null && rightOpenItem != editLayout) {
                    rightOpenItem.openLeft();
                }
                editLayout.openRight();
            }
        });
        editLayout.setOnDragStateChangeListener(new EditLayout.OnStateChangeListener() {
            @Override
            public void onLeftOpen(EditLayout layout) {
                // The record is cleared only if it belongs to this row, so a state change on some
                // other row leaves the record as it is.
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
        // For example, "3" gives names[3], while "7" or "10" falls through and is returned
        // unchanged. The resource array needs at least seven entries.
        if (day != null && day.length() == 1 && day.charAt(0) >= '0' && day.charAt(0) <= '6') {
            return names[day.charAt(0) - '0'];
        }
        // null becomes an empty string, so the days line never shows "null".
        return day == null ? "" : day;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final EditLayout editLayout;
        final View preDelete, delete;
        final ViewGroup content;
        final TextView time, days;
        final CheckBox isDo;

        ViewHolder(View itemView) {
            super(itemView);
            // The root view is the EditLayout made by newRow, hence the cast.
            editLayout = (EditLayout) itemView;
            preDelete = itemView.findViewById(R.id.fl_pre_delete);
            content = (ViewGroup) itemView.findViewById(R.id.llcentent);
            delete = itemView.findViewById(R.id.fl_delete);
            // By index: time is child 0 and days is child 1 of content, and the box is child 2 of
            // content's parent line.
            time = (TextView) content.getChildAt(0);
            days = (TextView) content.getChildAt(1);
            isDo = (CheckBox) ((ViewGroup) content.getParent()).getChildAt(2);
        }
    }

    /** Turns a click into myOnClick with the row position kept in the view's tag. */
    public static abstract class DeltbutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag must be the Integer set in onBindViewHolder. A view without one fails here,
            // so these listeners belong only on views that the adapter tags.
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    /**
     * Uses the same position lookup as DeltbutClickListener. It is set on the on/off box.
     */
    public static abstract class CheckBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

    /**
     * Uses the same position lookup again. It is set on the row content, so it fires on a tap
     * anywhere in the time and days area.
     */
    public static abstract class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
}
