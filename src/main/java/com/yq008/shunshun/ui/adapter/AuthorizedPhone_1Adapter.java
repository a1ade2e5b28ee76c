/*
 * Binds a RecyclerView of authorized phone entries where each row is an EditLayout that can slide
 * to reveal a delete button. onBindViewHolder fills in the name and phone, chooses between master
 * labels and a checkbox, and tags the clickable views with the row position. Clicks go to three
 * caller-supplied listeners that receive that position. Every bound EditLayout is kept in allItems
 * so setEdit can open or close them together. Drag-state callbacks keep mRightOpenItem on the one
 * row whose delete side is open, and the touch handlers use it to close that row before another
 * opens.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.UITableViewCell.EditLayout;
import com.yq008.shunshun.ui.UITableViewCell.EditRecyclerView;
import com.yq008.shunshun.ui.leftlistview.RecentItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *是授权管理界面，在被授权 横向列表的适配器
 */
public class AuthorizedPhone_1Adapter extends RecyclerView.Adapter{

    private Context mContext;
    private LinkedList<RecentItem> mList;
    /**
     * Used only to find a row's view by adapter position when enabling or disabling its delete
     * button.
     */
    EditRecyclerView mRecyclerView;
    /**
     * Holder most recently bound; it is overwritten on each bind, so it is not tied to any one
     * row.
     */
    ViewHolder viewHolder;
    private DeltbutClickListener mListener;

    RemoveClickListener removeListener;
    CheckBoxClickListener checkboxListener;

    /**
     * The row whose delete side is currently open, or null; only the drag-state callbacks set in
     * onBindViewHolder change it.
     */
    private EditLayout mRightOpenItem;
    /**
     * Every distinct EditLayout ever bound. Because holders are recycled, its size is bounded by
     * the number of holders created, not by the data size.
     */
    private List<EditLayout> allItems = new ArrayList<>();
    /**
     * Edit-mode flag, pushed to each row on bind and to all known rows by setEdit.
     */
    private boolean isEdit;

    private EditLayout.OnItemSortListener mOnItemSortListener;
    private LayoutInflater inflater;

    public AuthorizedPhone_1Adapter(Context context, LinkedList<RecentItem> List, EditRecyclerView recyclerview, DeltbutClickListener listener, RemoveClickListener removeListener, CheckBoxClickListener checkboxListener) {

        mContext=context;
        mList=List;
        mRecyclerView=recyclerview;
        mListener=listener;
        this.removeListener=removeListener;
        this.checkboxListener=checkboxListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        // The holder constructor also scales the inflated row, looks up its child views and
        // disables the delete button.
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.authorizedphone_1adapter_item, parent,false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        viewHolder=(ViewHolder) holder;
        final EditLayout editLayout = viewHolder.editLayout;//获取



        // The contains check keeps one entry per EditLayout even though the same holder is rebound
        // for many positions.
        if(!allItems.contains(editLayout)){//如果ulllist中不包含alllayout
            allItems.add(editLayout);//加到alllist中
        }
        // Applied on every bind so a recycled row takes the current mode rather than the one it
        // had at its old position.
        editLayout.setEdit(isEdit);//判断是否是编辑状态

        String name=mList.get(position).getName();//获取名子
        String phono=mList.get(position).getPhono();//获取手机号
        viewHolder.tvName.setText(name);
        viewHolder.tvName.setClickable(true);
        viewHolder.phono.setText(phono);
        // When is_master equals "1", both labels show and the checkbox hides. Any other value
        // hides the labels and shows a checkbox whose state is copied from the item's checked
        // flag. Both branches set all three visibilities, so a recycled row never keeps the other
        // kind's layout.
        if(mList.get(position).getIs_master().equals("1")){
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content2.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.GONE);
        }else{
            viewHolder.content.setVisibility(View.INVISIBLE);
            viewHolder.content2.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.img.setClickable(true);
            viewHolder.img.setOnClickListener(checkboxListener);
            // CheckBoxClickListener.onClick reads this tag back as the position; it must be an
            // Integer or the cast there fails.
            viewHolder.img.setTag(position);
            if(mList.get(position).isChecked()){
                viewHolder.img.setChecked(true);

            }else {
                viewHolder.img.setChecked(false);

            }

        }


        //点击删除按钮把删除的监听器传递给删除adpapter
        viewHolder.vDelete.setOnClickListener(mListener);
        // Position tags are refreshed on every bind, so a click reports the position the row was
        // last bound to.
        viewHolder.vDelete.setTag(position);
        viewHolder.content2.setOnClickListener(removeListener);
        viewHolder.content2.setTag(position);


        //向左滑动事件
        viewHolder.vPreDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        //获取面板状态. 关闭其他打开的
                        if (isEdit && mRightOpenItem != null) {
                            mRightOpenItem.openLeft();//如果已经打开删除按钮就关闭
                            View lastView = mRecyclerView.getLayoutManager()
                                    .findViewByPosition(position);
                            lastView.findViewById(R.id.fl_delete).setEnabled(false);
                        }else {
                            editLayout.openRight();
                            View lastView = mRecyclerView.getLayoutManager()
                                    .findViewByPosition(position);
                            View vDelete = lastView.findViewById(R.id.fl_delete);
                            vDelete.setEnabled(true);





                        }

                        break;
                }
                return true;
            }
        });

        //向右滑动事件
        viewHolder.llcentent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {



                if (isEdit) {

                    if (mRightOpenItem != null) {
                        mRightOpenItem.openLeft();//如果正打开一个条目就关闭滑动栏

                    }
                }

                return false;
            }
        });



        //左右滑动监听  1，打开左滑VIEW。在editlayeut 中调用此方法，把View传递过来。2，打开向右滑动上一个View。3，关闭上一次View。
        editLayout.setOnDragStateChangeListener(new EditLayout.OnStateChangeListener() {
            @Override
            public void onLeftOpen(EditLayout editLayout) {
                //当前的条目打开,将打开的条目关闭
                if (mRightOpenItem == editLayout) {
                    mRightOpenItem = null;
                }
            }

            @Override
            public void onRightOpen(EditLayout editLayout) {
                //打开删除
                if (mRightOpenItem != editLayout) {
                    mRightOpenItem = editLayout;
                }
            }

            @Override
            public void onClose(EditLayout editLayout) {
                //当前条目关闭的情况下,将打开的条目置空
                if (mRightOpenItem == editLayout) {
                    mRightOpenItem = null;

                }

            }
        });

    }





    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Entering edit mode slides all known rows left and leaving it closes them all; then each row
     * receives the new flag. Rows not yet bound take the flag in onBindViewHolder.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;//把是否是编辑状态传递
        if (isEdit){
            openLeftAll();


        }else {
            closeAll();

        }

        for (EditLayout editLayout:allItems
             ) {

            editLayout.setEdit(isEdit);//先将条目全部拿出来把状态再传进去（
        }
    }





    public void setOnItemSortListener(EditLayout.OnItemSortListener onItemSortListener) {
        mOnItemSortListener = onItemSortListener;
    }

    private void closeAll(){//关闭所有删除按钮
        //在alllist中遍历EDITLAYEUT然后关闭
        for (EditLayout editLayout: allItems
                ) {
            //把所有的条目关掉
            editLayout.close();


        }


    }

    private void openLeftAll(){
        for (EditLayout editLayout: allItems
                ) {
            editLayout.openLeft();


        }
    }



    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 获取当前打开的条目
     *
     * @return
     */
    public EditLayout getRightOpenItem() {
        return mRightOpenItem;
    }





    //ViewHolder类
    private static class ViewHolder extends RecyclerView.ViewHolder {

        EditLayout editLayout;
        TextView tvName;
        TextView phono;
        TextView content;
        TextView content2;
        CheckBox img;
        View vPreDelete;
        View vDelete;
        View vSort;

        LinearLayout llcentent;

        /**
         * Runs once per holder, so each new row is scaled and has its delete button disabled
         * before its first bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);

            editLayout = (EditLayout) itemView.findViewById(R.id.layout);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            phono= (TextView) itemView.findViewById(R.id.phono);
            content= (TextView) itemView.findViewById(R.id.content);
            content2= (TextView) itemView.findViewById(R.id.content2);
            img= (CheckBox) itemView.findViewById(R.id.img);

            vPreDelete = itemView.findViewById(R.id.fl_pre_delete);
            vDelete = itemView.findViewById(R.id.fl_delete);
            vSort = itemView.findViewById(R.id.fl_sort);

            llcentent= (LinearLayout) itemView.findViewById(R.id.llcentent);

            vDelete.setEnabled(false);//把删除控件设置不可点。

            //测量一个控件
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            content2.measure(width, height);//先测量一部分
            content2.getMeasuredHeight();

        }
    }



    /**
     * Each of the three listener classes turns a click into myOnClick(position, view), reading the
     * position from the Integer tag set in onBindViewHolder.
     */
    public static abstract class DeltbutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            myOnClick((Integer) v.getTag(), v);

        }

        public abstract void myOnClick(int position, View v);

    }

    //点击图片实现复选框
    public static abstract class CheckBoxClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            myOnClick((Integer) v.getTag(), v);

        }

        public abstract void myOnClick(int position, View v);

    }

    //点击移除
    public static abstract class RemoveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            myOnClick((Integer) v.getTag(), v);

        }

        public abstract void myOnClick(int position, View v);

    }



}
