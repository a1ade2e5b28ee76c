/*
 * Binds a RecyclerView of lending records where each row is a sliding EditLayout with a delete
 * button. Each row shows a name, a phone number, borrow and return times, and an icon chosen by
 * is_master. Start and end times arrive as strings of epoch seconds and are formatted by timedate.
 * Edit mode and the open row work as in AuthorizedPhone_1Adapter: every bound EditLayout is kept
 * in allItems for setEdit, drag-state callbacks keep mRightOpenItem on the one open row, and touch
 * handlers close it before another opens. Delete clicks reach the caller's listener with the row
 * position from the view tag.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.RecentItem2;
import com.yq008.shunshun.ui.UITableViewCell.EditLayout;
import com.yq008.shunshun.ui.UITableViewCell.EditRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 *是授权管理界面，在被授权 横向列表的适配器
 */
public class AuthorizedPhone_1Adapter2 extends RecyclerView.Adapter{

    Context mcontext;
    LinkedList<RecentItem2> mRecentDatas2;
    EditRecyclerView mRecyclerView2;
    /**
     * Holder most recently bound; it is shared by all binds.
     */
    AuthorizedPhone_1Adapter2.ViewHolder viewHolder;
    DeltbutClickListener mListener2;



    /**
     * Row whose delete side is open, or null.
     */
    private EditLayout mRightOpenItem;
    /**
     * Distinct EditLayouts bound so far, bounded by the number of holders created.
     */
    private List<EditLayout> allItems = new ArrayList<>();
    private boolean isEdit;

    private EditLayout.OnItemSortListener mOnItemSortListener;




    public AuthorizedPhone_1Adapter2(Context context, LinkedList<RecentItem2> mrecentdatas, EditRecyclerView mRecyclerView2, DeltbutClickListener mListener2) {

        mcontext=context;
        mRecentDatas2=mrecentdatas;
        this.mRecyclerView2=mRecyclerView2;
        this.mListener2=mListener2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mcontext).inflate(R.layout.authorizedphone_1adapter_item2,parent,false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new AuthorizedPhone_1Adapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        viewHolder=(AuthorizedPhone_1Adapter2.ViewHolder) holder;
        final EditLayout editLayout = viewHolder.editLayout;//获取


        // One entry per EditLayout, although holders are rebound for many positions.
        if(!allItems.contains(editLayout)){//如果ulllist中不包含alllayout
            allItems.add(editLayout);//加到alllist中
        }
        // Applied on each bind so recycled rows follow the current mode.
        editLayout.setEdit(isEdit);//判断是否是编辑状态



        viewHolder.tv1.setText(mRecentDatas2.get(position).getName());
        viewHolder.tv2.setText(mRecentDatas2.get(position).getPhono());


        // The labels read "borrow car" and "return car". timedate throws if a stored time is not a
        // decimal integer.
        viewHolder.tv3.setText("借车："+timedate(mRecentDatas2.get(position).getStart_time()));
        viewHolder.tv4.setText("还车："+timedate(mRecentDatas2.get(position).getEnd_time()));

        // Only is_master "3" and "4" set an icon. For any other value the image keeps whatever the
        // recycled row last showed, or the layout's default.
        if(mRecentDatas2.get(position).getIs_master().equals("3")){
            viewHolder.img.setImageDrawable(ResourcesCompat.getDrawable(mcontext.getResources(), R.drawable.authorizedphone_1adapter2_img,null));
        }
        if(mRecentDatas2.get(position).getIs_master().equals("4")){
            viewHolder.img.setImageDrawable(ResourcesCompat.getDrawable(mcontext.getResources(), R.drawable.authorizedphone_1adapter2_img2,null));
        }




        //点击删除按钮把删除的监听器传递给删除adpapter
        viewHolder.vDelete.setOnClickListener(mListener2);
        // DeltbutClickListener reads this Integer position tag back; it is refreshed on each bind.
        viewHolder.vDelete.setTag(position);


        //向左滑动事件
        viewHolder.vPreDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        //获取面板状态. 关闭其他打开的
                        if (isEdit && mRightOpenItem != null) {
                            mRightOpenItem.openLeft();//如果已经打开删除按钮就关闭
                            View lastView = mRecyclerView2.getLayoutManager()
                                    .findViewByPosition(position);
                            lastView.findViewById(R.id.fl_delete).setEnabled(false);
                        }else {
                            editLayout.openRight();
                            View lastView = mRecyclerView2.getLayoutManager()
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



    /**
     * Parses the seconds as an int and multiplies by 1000L, so the product is computed as long
     * milliseconds. For example, "90" gives 90000 ms after the epoch, printed as year-month-day
     * hour:minute in the default time zone. parseInt throws NumberFormatException for non-numeric
     * text or values outside the int range. Each call builds its own formatter.
     */
    public static String timedate(String time){
        SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long.valueOf(time).longValue();
        int i=Integer.parseInt(time);
        String times=sdr.format(new Date(i*1000L));
        return times;
    }


    @Override
    public int getItemCount() {
        return mRecentDatas2.size();
    }

    /**
     * Entering edit mode slides every known row left and leaving it closes them all; then each row
     * receives the flag. Rows not yet bound pick it up on bind.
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


    public void setOnItemSortListener(EditLayout.OnItemSortListener onItemSortListener) {
        mOnItemSortListener = onItemSortListener;
    }

    public boolean isEdit() {
        return isEdit;
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {
        EditLayout editLayout;
        ImageView img;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;

        View vPreDelete;
        View vDelete;
        View vSort;

        LinearLayout llcentent;

        /**
         * Runs once per holder: it scales the row, caches its child views and starts with delete
         * disabled.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);

            editLayout = (EditLayout) itemView.findViewById(R.id.layout);

            img= (ImageView) itemView.findViewById(R.id.img);

            tv1= (TextView) itemView.findViewById(R.id.tv1);
            tv2= (TextView) itemView.findViewById(R.id.tv2);
            tv3= (TextView) itemView.findViewById(R.id.tv3);
            tv4= (TextView) itemView.findViewById(R.id.tv4);



            vPreDelete = itemView.findViewById(R.id.fl_pre_delete);
            vDelete = itemView.findViewById(R.id.fl_delete);
            vSort = itemView.findViewById(R.id.fl_sort);

            llcentent= (LinearLayout) itemView.findViewById(R.id.llcentent);

            vDelete.setEnabled(false);//把删除控件设置不可点。



        }
    }
    /**
     * Turns a click into myOnClick with the position taken from the view's Integer tag.
     */
    public static abstract class DeltbutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            myOnClick((Integer) v.getTag(), v);

        }

        public abstract void myOnClick(int position, View v);

    }
}
