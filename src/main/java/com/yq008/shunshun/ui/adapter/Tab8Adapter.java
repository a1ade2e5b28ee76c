/*
 * Feeds a RecyclerView with Tab1RecyclerViewData rows, each showing an image and two lines of
 * text, and picks a holder class from each row's viewType. Rows arrive either through setData,
 * which only swaps the reference, or through replaceData, which copies the new list, runs DiffUtil
 * on an AsyncTask against the newest known list, then swaps `list` and dispatches inserts,
 * removals, moves and changes through listUpdateCallback. Changed rows of type 0 or 1 carry a
 * Bundle holding only the changed fields, and the three-argument onBindViewHolder applies it as a
 * partial refresh. An image comes from img2 through GlideLoadUtils when img2 is non-empty,
 * otherwise from R.drawable by the name in img1, with ico_1 as fallback. Type 2 rows report taps
 * on their rl view through OnItemNextClickListener.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.util.GlideLoadUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Tab8Adapter extends RecyclerView.Adapter<Tab8Adapter.BaseViewHolder> {
    /**
     * Each constant equals the raw viewType number that getItemViewType maps to it, which is why
     * DiffCallBack can compare a row's viewType directly against these constants.
     */
    public static final int TYPE_Zeo = 0;
    public static final int TYPE_One = 1;
    public static final int TYPE_Tow = 2;
    public static final int TYPE_Three = 3;
    public static final int TYPE_Four = 4;
    public static final int TYPE_Five = 5;
    public static final int TYPE_Six = 6;
    public static final int TYPE_Seven = 7;
    public static final int TYPE_Eight = 8;
    public static final int TYPE_Nine = 9;
    public static final int TYPE_Ten = 10;
    public static final int TYPE_Eleven = 11;
    public static final int TYPE_Twelve = 12;
    public static final int TYPE_Thirteen = 13;
    public static final int TYPE_Fourteen = 14;

    /**
     * Current rows, read by every bind, count and type lookup; it is replaced as a whole by
     * setData or by replaceData once its diff finishes.
     */
    List<Tab1RecyclerViewData> list;
    private LayoutInflater inflater;
    private OnItemNextClickListener onItemNextClickListener;
    /**
     * Newest list handed to replaceData whose diff has not yet been applied, or null when none is
     * waiting; the next replaceData diffs against it instead of list.
     */
    private List<Tab1RecyclerViewData> pendingList;
    Context context;

    public Tab8Adapter(Context mcontext) {
        context = mcontext;
        inflater = LayoutInflater.from(mcontext);
    }

    /**
     * Keeps the caller's list reference without copying and sends no notify call, so the
     * RecyclerView only sees the change after a separate refresh; pendingList is left as it is.
     */
    public void setData(List<Tab1RecyclerViewData> mList) {
        list = mList;
    }

    @Override
    public Tab8Adapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tab8Adapter.BaseViewHolder viewHolder = null;
        // Each type inflates its own layout, and the holder class chosen here must match the casts
        // made for the same type in both onBindViewHolder methods.
        switch (viewType) {
            case TYPE_Zeo:
                viewHolder = new MyHolderZEO(inflater.inflate(R.layout.tab8adapteritem0, parent, false));
                break;
            case TYPE_One:
                viewHolder = new MyHolderOne(inflater.inflate(R.layout.tab8adapteritem1, parent, false));
                break;
            case TYPE_Tow:
                viewHolder = new MyHolderTow(inflater.inflate(R.layout.tab8adapteritem2, parent, false));
                break;

        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(Tab8Adapter.BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first Bundle is read; a field missing from it falls back to the current row in
        // list, which already holds the new data because list is swapped before the updates are
        // dispatched.
        if (payloads.isEmpty()) {
            //如果没有要更新的部分
            System.out.println("----------三个参数--------");
            onBindViewHolder(holder, position);

        } else {
            //更新特定内容部分
            //根据你需要刷新的item部分类型 强转成对应的viewholder
            Bundle bundle = (Bundle) payloads.get(0);
            if (getItemViewType(position) == TYPE_Zeo) {
                MyHolderZEO viewHolder = (MyHolderZEO) holder;
                //Bundle里只有变化的字段，没变的取当前数据
                String img1 = bundle.getString("img1", list.get(position).img1);
                String img2 = bundle.getString("img2", list.get(position).img2);
                String instructions = bundle.getString("instructions", list.get(position).instructions);
                String instructionsinterpretation = bundle.getString("instructionsinterpretation", list.get(position).instructionsinterpretation);
                // An empty img2 means the image is a local drawable named by img1; for example
                // img2 "" and img1 "ico_1" sets R.drawable.ico_1, while any non-empty img2 is
                // loaded through Glide with ico_1 as placeholder.
                if (img2.equals("")) {
                    SetLocalImg(viewHolder.img1, img1);
                } else {
                    GlideLoadUtils.getInstance().glideLoad(context, img2, viewHolder.img1, R.drawable.ico_1);
                }
                viewHolder.tv1.setText(instructions);
                viewHolder.tv2.setText(instructionsinterpretation);
            } else if (getItemViewType(position) == TYPE_One) {
                MyHolderOne viewHolder = (MyHolderOne) holder;
                String img1 = bundle.getString("img1", list.get(position).img1);
                String img2 = bundle.getString("img2", list.get(position).img2);
                String instructions = bundle.getString("instructions", list.get(position).instructions);
                String instructionsinterpretation = bundle.getString("instructionsinterpretation", list.get(position).instructionsinterpretation);
                if (img2.equals("")) {
                    SetLocalImg(viewHolder.img1, img1);
                } else {
                    GlideLoadUtils.getInstance().glideLoad(context, img2, viewHolder.img1, R.drawable.ico_1);
                }
                viewHolder.tv1.setText(instructions);
                viewHolder.tv2.setText(instructionsinterpretation);
            }

        }
    }

    @Override
    public void onBindViewHolder(Tab8Adapter.BaseViewHolder holder, int position) {

        // Full bind: every field is read from list at this position rather than from a payload.
        switch (getItemViewType(position)) {
            case TYPE_Zeo:
                if (list.get(position).img2.equals("")) {
                    SetLocalImg(((MyHolderZEO) holder).img1, list.get(position).img1);
                } else {
                    GlideLoadUtils.getInstance().glideLoad(context, list.get(position).img2, ((MyHolderZEO) holder).img1, R.drawable.ico_1);
                }
                ((MyHolderZEO) holder).tv1.setText(list.get(position).instructions);
                ((MyHolderZEO) holder).tv2.setText(list.get(position).instructionsinterpretation);
                break;
            case TYPE_One:
                if (list.get(position).img2.equals("")) {
                    SetLocalImg(((MyHolderOne) holder).img1, list.get(position).img1);
                } else {
                    GlideLoadUtils.getInstance().glideLoad(context, list.get(position).img2, ((MyHolderOne) holder).img1, R.drawable.ico_1);
                }
                ((MyHolderOne) holder).tv1.setText(list.get(position).instructions);
                ((MyHolderOne) holder).tv2.setText(list.get(position).instructionsinterpretation);
                break;
            case TYPE_Tow:
                // The type 2 holder keeps no image field, so the image view is looked up by id on
                // each bind, and the null check lets a layout without img1 still bind its text.
                ImageView towImg = (ImageView) holder.itemView.findViewById(R.id.img1);
                if (towImg != null) {
                    if (list.get(position).img2.equals("")) {
                        SetLocalImg(towImg, list.get(position).img1);
                    } else {
                        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).img2, towImg, R.drawable.ico_1);
                    }
                }
                ((MyHolderTow) holder).tv1.setText(list.get(position).instructions);
                ((MyHolderTow) holder).tv2.setText(list.get(position).instructionsinterpretation);
                break;

        }

    }

    //按名字从本地drawable资源中取图片
    private void SetLocalImg(ImageView img, String name) {

        try {
            // getField finds a public field of the generated R.drawable class by name; because the
            // field is static, the argument to getInt is ignored and the field's value is the
            // resource id. Any failure, such as a name with no matching drawable or a null name,
            // lands in the catch and shows ico_1 instead.
            Field field = R.drawable.class.getField(name);
            if (field != null) {
                int res_ID = field.getInt(field.getName());
                img.setImageResource(res_ID);
            }


        } catch (Exception e) {
            img.setImageResource(R.drawable.ico_1);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Values 1 to 14 map to the constant of the same number and anything else, such as 0, -1
        // or 15, maps to TYPE_Zeo.
        Tab1RecyclerViewData moreTypeBean = list.get(position);
        return moreTypeBean.viewType == 1 ? TYPE_One :
                moreTypeBean.viewType == 2 ? TYPE_Tow :
                        moreTypeBean.viewType == 3 ? TYPE_Three :
                                moreTypeBean.viewType == 4 ? TYPE_Four :
                                        moreTypeBean.viewType == 5 ? TYPE_Five :
                                                moreTypeBean.viewType == 6 ? TYPE_Six :
                                                        moreTypeBean.viewType == 7 ? TYPE_Seven :
                                                                moreTypeBean.viewType == 8 ? TYPE_Eight :
                                                                        moreTypeBean.viewType == 9 ? TYPE_Nine :
                                                                                moreTypeBean.viewType == 10 ? TYPE_Ten :
                                                                                        moreTypeBean.viewType == 11 ? TYPE_Eleven :
                                                                                                moreTypeBean.viewType == 12 ? TYPE_Twelve :
                                                                                                        moreTypeBean.viewType == 13 ? TYPE_Thirteen :
                                                                                                                moreTypeBean.viewType == 14 ? TYPE_Fourteen :
                                                                                                                TYPE_Zeo;
    }

    @Override
    public int getItemCount() {
        // list must be set by setData or by a finished replaceData before the RecyclerView first
        // asks for the count, since a null list throws here.
        return list.size();
    }

    /**
     * Receives the diff result's updates on the main thread from onPostExecute and turns each into
     * the matching notify call.
     */
    ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
            System.out.println("----------onInserted------------------------------------position: " + position + "  count: " + count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
            System.out.println("----------onRemoved-------------------------------------position: " + position + "  count: " + count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
            System.out.println("--------------onMoved-----------------------------------fromPosition: " + fromPosition + "  toPosition: " + toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            // The payload is the Bundle built by getChangePayload, which the RecyclerView passes
            // on to the three-argument onBindViewHolder.
            notifyItemRangeChanged(position, count, payload);
            System.out.println("----------onChanged--------------------------------------position: " + position + "  count: " + count);

        }
    };

    /**
     * 在后台线程计算新旧数据的差异，再在主线程替换数据并刷新界面
     */
    public void replaceData(final List<Tab1RecyclerViewData> mlist) {
        final List<Tab1RecyclerViewData> oldList = pendingList != null ? pendingList : list;
        // The copy keeps later changes to the caller's list out of both the diff and the adapter's
        // rows.
        final List<Tab1RecyclerViewData> newList = new ArrayList<>(mlist);
        pendingList = newList;
        // The diff runs on a background thread against the list the adapter will hold once any
        // earlier pending replacement has been applied. detectMoves
        // is on, so reordered items produce onMoved. Example: if no list was ever set, the old
        // size counts as 0 and every new item is reported as inserted.
        AsyncTask<Object, Void, DiffUtil.DiffResult> asyncTask = new AsyncTask<Object, Void, DiffUtil.DiffResult>() {
            @Override
            protected DiffUtil.DiffResult doInBackground(Object... params) {
                List<Tab1RecyclerViewData> listInfos = (List<Tab1RecyclerViewData>) params[0];
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldList, listInfos), true);
                return diffResult;
            }

            @Override
            protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                // The list is swapped before the updates are dispatched, so binds triggered by the
                // notify calls already read the new rows.
                list = newList;
                // pendingList is cleared only if no later replaceData has replaced it; otherwise
                // that later call still diffs from this newList. Example: calls A then B before A
                // finishes leave pendingList as B's list when A posts, so it stays set and B's
                // diff applies on top of A's rows.
                if (pendingList == newList) {
                    pendingList = null;
                }
                diffResult.dispatchUpdatesTo(listUpdateCallback);
            }
        };
        // newList arrives in doInBackground as params[0].
        asyncTask.execute(newList);

    }

    /**
     * Both lists are read on the background thread; newList is a private copy, but oldList can be
     * the caller's list from setData, so that list should stay unchanged while a diff runs.
     */
    private class DiffCallBack extends DiffUtil.Callback {

        private List<Tab1RecyclerViewData> mOldDatas, mNewDatas;

        DiffCallBack(List<Tab1RecyclerViewData> mOldDatas, List<Tab1RecyclerViewData> mNewDatas) {
            this.mOldDatas = mOldDatas;
            this.mNewDatas = mNewDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            //判断是否同一个item
            //类型不同则不同；类型0和1再比较id，其它类型认为相同
            Boolean itemStatus;
            // A change of viewType always counts as a different item, so the row is removed and
            // reinserted rather than rebound.
            if (mOldDatas.get(oldItemPosition).viewType != mNewDatas.get(newItemPosition).viewType) {
                itemStatus = false;
            } else if (mNewDatas.get(newItemPosition).viewType == TYPE_Zeo) {
                String oldItem = mOldDatas.get(oldItemPosition).id;
                String newItem = mNewDatas.get(newItemPosition).id;
                // Example: two type 1 rows with ids "a" and "b" are different items, while equal
                // ids make DiffUtil go on to areContentsTheSame.
                itemStatus = (oldItem.equals(newItem));
            } else if (mNewDatas.get(newItemPosition).viewType == TYPE_One) {
                String oldItem = mOldDatas.get(oldItemPosition).id;
                String newItem = mNewDatas.get(newItemPosition).id;
                itemStatus = (oldItem.equals(newItem));
            } else {
                // Any two rows of the same other type count as the same item, so DiffUtil pairs
                // them up in order and leaves the content check to decide.
                itemStatus = true;
            }
            return itemStatus;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            //如果areItemsTheSame返回true 才会调用这个方法
            //比较新旧数据的图片和文字字段，全部相同才返回true
            //如果返回false表示内容不同 会调用getChangePayload()
            Boolean contentStatus;
            if (mNewDatas.get(newItemPosition).viewType == TYPE_Zeo) {
                String oldItemname = mOldDatas.get(oldItemPosition).img1;
                String newItemname = mNewDatas.get(newItemPosition).img1;
                String oldItemmenu_icon_label = mOldDatas.get(oldItemPosition).img2;
                String newItemmenu_icon_label = mNewDatas.get(newItemPosition).img2;
                String oldItemorder_sn = mOldDatas.get(oldItemPosition).instructions;
                String newItemorder_sn = mNewDatas.get(newItemPosition).instructions;
                String oldIteminstructionsinterpretation = mOldDatas.get(oldItemPosition).instructionsinterpretation;
                String newIteminstructionsinterpretation = mNewDatas.get(newItemPosition).instructionsinterpretation;
                Boolean contentStatus0 = (oldItemname.equals(newItemname));
                Boolean contentStatus1 = (oldItemmenu_icon_label.equals(newItemmenu_icon_label));
                Boolean contentStatus2 = (oldItemorder_sn.equals(newItemorder_sn));
                Boolean contentStatus2sa = (oldIteminstructionsinterpretation.equals(newIteminstructionsinterpretation));
                if (contentStatus0 && contentStatus1 &&
                        contentStatus2 && contentStatus2sa) {
                    contentStatus = true;
                } else {
                    contentStatus = false;
                }
            } else if (mNewDatas.get(newItemPosition).viewType == TYPE_One) {
                String oldItemname = mOldDatas.get(oldItemPosition).img1;
                String newItemname = mNewDatas.get(newItemPosition).img1;
                String oldItemmenu_icon_label = mOldDatas.get(oldItemPosition).img2;
                String newItemmenu_icon_label = mNewDatas.get(newItemPosition).img2;
                String oldItemorder_sn = mOldDatas.get(oldItemPosition).instructions;
                String newItemorder_sn = mNewDatas.get(newItemPosition).instructions;
                String oldIteminstructionsinterpretation = mOldDatas.get(oldItemPosition).instructionsinterpretation;
                String newIteminstructionsinterpretation = mNewDatas.get(newItemPosition).instructionsinterpretation;
                Boolean contentStatus0 = (oldItemname.equals(newItemname));
                Boolean contentStatus1 = (oldItemmenu_icon_label.equals(newItemmenu_icon_label));
                Boolean contentStatus2 = (oldItemorder_sn.equals(newItemorder_sn));
                Boolean contentStatus2sa = (oldIteminstructionsinterpretation.equals(newIteminstructionsinterpretation));
                if (contentStatus0 && contentStatus1 &&
                        contentStatus2 && contentStatus2sa) {
                    contentStatus = true;
                } else {
                    contentStatus = false;
                }
            } else {
                // Rows of other types never count as equal in content, so each matched pair is
                // reported as changed on every replaceData, with an empty Bundle as payload.
                contentStatus = false;
            }
            return contentStatus;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            //把新旧数据中不同的字段装进Bundle
            //在onBindViewHolder(三个参数)中取出这些值进行局部刷新
            Bundle diffBundle = new Bundle();

            // Only fields whose text differs go into the Bundle; for example, if only instructions
            // changed, the Bundle holds that one key and the other three fall back to list during
            // the partial bind.
            if (mNewDatas.get(newItemPosition).viewType == TYPE_Zeo) {
                String oldItemname = mOldDatas.get(oldItemPosition).img1;
                String newItemname = mNewDatas.get(newItemPosition).img1;
                if (!oldItemname.equals(newItemname)) {
                    diffBundle.putString("img1", newItemname);
                }
                String oldItemmenu_icon_label = mOldDatas.get(oldItemPosition).img2;
                String newItemmenu_icon_label = mNewDatas.get(newItemPosition).img2;
                if (!oldItemmenu_icon_label.equals(newItemmenu_icon_label)) {
                    diffBundle.putString("img2", newItemmenu_icon_label);
                }
                String oldItemorder_sn = mOldDatas.get(oldItemPosition).instructions;
                String newItemorder_sn = mNewDatas.get(newItemPosition).instructions;
                if (!oldItemorder_sn.equals(newItemorder_sn)) {
                    diffBundle.putString("instructions", newItemorder_sn);
                }
                String oldIteminstructionsinterpretation = mOldDatas.get(oldItemPosition).instructionsinterpretation;
                String newIteminstructionsinterpretation = mNewDatas.get(newItemPosition).instructionsinterpretation;
                if (!oldIteminstructionsinterpretation.equals(newIteminstructionsinterpretation)) {
                    diffBundle.putString("instructionsinterpretation", newIteminstructionsinterpretation);
                }
            } else if (mNewDatas.get(newItemPosition).viewType == TYPE_One) {
                String oldItemname = mOldDatas.get(oldItemPosition).img1;
                String newItemname = mNewDatas.get(newItemPosition).img1;
                if (!oldItemname.equals(newItemname)) {
                    diffBundle.putString("img1", newItemname);
                }
                String oldItemmenu_icon_label = mOldDatas.get(oldItemPosition).img2;
                String newItemmenu_icon_label = mNewDatas.get(newItemPosition).img2;
                if (!oldItemmenu_icon_label.equals(newItemmenu_icon_label)) {
                    diffBundle.putString("img2", newItemmenu_icon_label);
                }
                String oldItemorder_sn = mOldDatas.get(oldItemPosition).instructions;
                String newItemorder_sn = mNewDatas.get(newItemPosition).instructions;
                if (!oldItemorder_sn.equals(newItemorder_sn)) {
                    diffBundle.putString("instructions", newItemorder_sn);
                }
                String oldIteminstructionsinterpretation = mOldDatas.get(oldItemPosition).instructionsinterpretation;
                String newIteminstructionsinterpretation = mNewDatas.get(newItemPosition).instructionsinterpretation;
                if (!oldIteminstructionsinterpretation.equals(newIteminstructionsinterpretation)) {
                    diffBundle.putString("instructionsinterpretation", newIteminstructionsinterpretation);
                }
            }
            return diffBundle;
        }
    }

    /**
     * Common holder type that lets the adapter's generic parameter cover all three holder classes;
     * binds cast to the concrete class by view type.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for TYPE_Zeo rows, keeping the image and two text views that both bind paths fill.
     */
    public class MyHolderZEO extends Tab8Adapter.BaseViewHolder {

        public ImageView img1;
        public TextView tv1;
        public TextView tv2;

        public MyHolderZEO(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
        }
    }

    public class MyHolderOne extends Tab8Adapter.BaseViewHolder {

        public ImageView img1;
        public TextView tv1;
        public TextView tv2;

        public MyHolderOne(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
        }
    }

    /**
     * Holder for TYPE_Tow rows; it keeps no image view, so onBindViewHolder finds img1 on each
     * bind.
     */
    public class MyHolderTow extends Tab8Adapter.BaseViewHolder {
        public RelativeLayout rl;
        public TextView tv1;
        public TextView tv2;

        public MyHolderTow(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            //点击rl时回调当前位置
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemNextClickListener != null) {
                        // The position is read at tap time, so it follows moves made by later
                        // diffs; getAdapterPosition gives -1 (NO_POSITION) while the holder has no
                        // current position.
                        onItemNextClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Passing null switches row taps off, since the click handler checks for null before calling.
     */
    public void SetOnItemNextClickListener(OnItemNextClickListener onItemClickListener) {
        this.onItemNextClickListener = onItemClickListener;
    }

    public interface OnItemNextClickListener {
        void onItemClick(int position);
    }

}
