package com.yq008.shunshun.ui.UITableViewCell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yq008.shunshun.R;

/**
 * A row of an editable list. Closed, it shows only its content; open to the left (edit mode) it
 * also shows the pre-delete button (R.id.fl_pre_delete); open to the right it also shows the
 * delete button (R.id.fl_delete). Each change is told to the OnStateChangeListener.
 */
public class EditLayout extends FrameLayout {

    /** What a list of EditLayouts tells its screen: rows moved by drag, and a drag to start. */
    public interface OnItemSortListener {
        void onItemMove(int fromPosition, int toPosition);

        void onStartDrags(RecyclerView.ViewHolder viewHolder);

        String setTitle();
    }

    public interface OnStateChangeListener {
        void onLeftOpen(EditLayout editLayout);

        void onRightOpen(EditLayout editLayout);

        void onClose(EditLayout editLayout);
    }

    private OnStateChangeListener listener;
    private boolean edit;

    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show(false, false);
    }

    public void setOnDragStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void openLeft() {
        show(true, false);
        if (listener != null) {
            listener.onLeftOpen(this);
        }
    }

    public void openRight() {
        show(true, true);
        if (listener != null) {
            listener.onRightOpen(this);
        }
    }

    public void close() {
        show(false, false);
        if (listener != null) {
            listener.onClose(this);
        }
    }

    private void show(boolean preDelete, boolean delete) {
        View left = findViewById(R.id.fl_pre_delete);
        if (left != null) {
            left.setVisibility(preDelete ? VISIBLE : GONE);
        }
        View right = findViewById(R.id.fl_delete);
        if (right != null) {
            right.setVisibility(delete ? VISIBLE : GONE);
        }
    }
}
