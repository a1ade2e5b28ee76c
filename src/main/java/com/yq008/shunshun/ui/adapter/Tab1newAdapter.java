/*
 * Shows a list of Tab1RecyclerViewData rows in a RecyclerView, where each row's viewType field
 * selects one of fifteen layouts and matching holder classes. setData hands the adapter the list,
 * getItemViewType turns each row's viewType into a type code, onCreateViewHolder inflates the
 * layout for that code, and onBindViewHolder copies the row's image names and texts into the
 * holder's views. Images are resolved at bind time by looking up a drawable field of R by name
 * through reflection. Holders forward taps to two optional listeners stored on the adapter,
 * passing the row's current adapter position.
 */
package com.yq008.shunshun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;

import java.lang.reflect.Field;
import java.util.List;

public class Tab1newAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes 0 to 14; each code must map to the same holder class in onCreateViewHolder
     * and onBindViewHolder, because binding casts the holder to the class created for that code
     * and would throw ClassCastException otherwise.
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
     * Built once from the constructor's context and reused for every inflation, with the
     * RecyclerView parent passed but not attached (false) so RecyclerView can add the row itself.
     */
    private LayoutInflater inflater;

    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder, so setData must run before the
     * adapter is attached or any of these calls fails on a null list.
     */
    List<Tab1RecyclerViewData> list;
    Context context;

    private RecyclerView recyclerView;

    public Tab1newAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView; when the adapter is already
     * attached, the caller has to call notifyDataSetChanged or a finer notify method afterwards.
     */
    public void setData(List<Tab1RecyclerViewData> mList) {
        this.list = mList;
    }

    /**
     * Layout files are shared between some codes: 1 and 3 both inflate tab1newadapteriotem2, and 2
     * and 5 both inflate tab1newadapteriotem3, with different holder classes; RecyclerView pools
     * holders per view type, so these never get mixed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_Zeo:
                viewHolder = new MyHolderZEO(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem1, parent, false));
                break;
            case TYPE_One:
                viewHolder = new MyHolderOne(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem2, parent, false));
                break;
            case TYPE_Tow:
                viewHolder = new MyHolderTow(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem3, parent, false));
                break;
            case TYPE_Three:
                viewHolder = new MyHolderThree(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem2, parent, false));
                break;
            case TYPE_Four:
                viewHolder = new MyHolderFour(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem5, parent, false));
                break;
            case TYPE_Five:
                viewHolder = new MyHolderFive(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem3, parent, false));
                break;
            case TYPE_Six:
                viewHolder = new MyHolderSix(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem4, parent, false));
                break;
            case TYPE_Seven:
                viewHolder = new MyHolderSeven(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem7, parent, false));
                break;
            case TYPE_Eight:
                viewHolder = new MyHolderEight(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem8, parent, false));
                break;
            case TYPE_Nine:
                viewHolder = new MyHolderNine(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem9, parent, false));
                break;
            case TYPE_Ten:
                viewHolder = new MyHolderTen(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem10, parent, false));
                break;
            case TYPE_Eleven:
                viewHolder = new MyHolderEleven(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem11, parent, false));
                break;
            case TYPE_Twelve:
                viewHolder = new MyHolderTwelve(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem12, parent, false));
                break;
            case TYPE_Thirteen:
                viewHolder = new MyHolderTThirteen(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem13, parent, false));
                break;
            case TYPE_Fourteen:
                viewHolder = new MyHolderFourteen(inflater.inflate(com.yq008.shunshun.R.layout.tab1newadapteriotem14, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Receives getAdapterPosition() read at click time, which is RecyclerView.NO_POSITION (-1)
     * when the holder currently has no position, so implementations should check it before
     * indexing the list.
     */
    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Fired only by the "next" view of type 11 rows, with the same position value the item
     * listener would get.
     */
    public static interface OnItemDelClickListener {
        void onItemClick(int position);
    }

    /**
     * Both stay null until their setters run; while null, taps on the wired views do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemDelClickListener onItemDelClickListener;

    /**
     * The chain returns the row's viewType unchanged when it is 1 to 14; any other value,
     * including 0, negatives and 15 or more, falls through to TYPE_Zeo. For example viewType 9
     * gives TYPE_Nine, while viewType 20 gives TYPE_Zeo and the row is drawn as a three-image row.
     */
    @Override
    public int getItemViewType(int position) {

        Tab1RecyclerViewData moreTypeBean = list.get(position);
        return moreTypeBean.viewType == TYPE_One ? TYPE_One
                : moreTypeBean.viewType == TYPE_Tow ? TYPE_Tow
                : moreTypeBean.viewType == TYPE_Three ? TYPE_Three
                : moreTypeBean.viewType == TYPE_Four ? TYPE_Four
                : moreTypeBean.viewType == TYPE_Five ? TYPE_Five
                : moreTypeBean.viewType == TYPE_Six ? TYPE_Six
                : moreTypeBean.viewType == TYPE_Seven ? TYPE_Seven
                : moreTypeBean.viewType == TYPE_Eight ? TYPE_Eight
                : moreTypeBean.viewType == TYPE_Nine ? TYPE_Nine
                : moreTypeBean.viewType == TYPE_Ten ? TYPE_Ten
                : moreTypeBean.viewType == TYPE_Eleven ? TYPE_Eleven
                : moreTypeBean.viewType == TYPE_Twelve ? TYPE_Twelve
                : moreTypeBean.viewType == TYPE_Thirteen ? TYPE_Thirteen
                : moreTypeBean.viewType == TYPE_Fourteen ? TYPE_Fourteen : TYPE_Zeo;

    }

    /**
     * The switch calls getItemViewType again, which yields the same code the holder was created
     * for, so each cast matches. Types 4 and 6 bind nothing and show their layouts as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_Zeo:
                // Each image value is a drawable field name from the row; see SetLocalImg for what
                // happens when it doesn't resolve.
                SetLocalImg(((MyHolderZEO) holder).img1, list.get(position).img1);
                SetLocalImg(((MyHolderZEO) holder).img2, list.get(position).img2);
                SetLocalImg(((MyHolderZEO) holder).img3, list.get(position).img3);

                break;
            case TYPE_One:
                SetLocalImg(((MyHolderOne) holder).img1, list.get(position).img1);
                break;
            case TYPE_Tow:
                SetLocalImg(((MyHolderTow) holder).img1, list.get(position).img1);
                break;
            case TYPE_Three:
                SetLocalImg(((MyHolderThree) holder).img1, list.get(position).img1);
                break;
            case TYPE_Four:
                break;
            case TYPE_Five:
                SetLocalImg(((MyHolderFive) holder).img1, list.get(position).img1);
                break;
            case TYPE_Six:
                break;
            case TYPE_Seven:
                ((MyHolderSeven) holder).tv1.setText(list.get(position).blename);
                break;
            case TYPE_Eight:
                SetLocalImg(((MyHolderEight) holder).img1, list.get(position).img1);
                SetLocalImg(((MyHolderEight) holder).img2, list.get(position).img2);
                // Both branches are needed because holders are recycled: without the GONE branch a
                // row would keep the VISIBLE state of an earlier row. Type 8 reads islink, while
                // type 9 below reads the separate isLine field.
                if (list.get(position).islink) {
                    ((MyHolderEight) holder).tvline.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolderEight) holder).tvline.setVisibility(View.GONE);
                }
                break;
            case TYPE_Nine:
                SetLocalImg(((MyHolderNine) holder).img1, list.get(position).img1);
                if (list.get(position).isLine) {
                    ((MyHolderNine) holder).tv1.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolderNine) holder).tv1.setVisibility(View.GONE);
                }
                break;
            case TYPE_Ten:

                SetLocalImg(((MyHolderTen) holder).img1, list.get(position).img1);
                break;

            case TYPE_Eleven:
                ((MyHolderEleven) holder).tv1.setText(list.get(position).blename);
                SetLocalImg(((MyHolderEleven) holder).img1, list.get(position).img1);
                ((MyHolderEleven) holder).tv2.setText(list.get(position).islinkStr);
                break;
            case TYPE_Twelve:
                SetLocalImg(((MyHolderTwelve) holder).img1, list.get(position).img1);
                break;
            case TYPE_Thirteen:
                SetLocalImg(((MyHolderTThirteen) holder).img1, list.get(position).img1);
                break;
            case TYPE_Fourteen:
                // Type 14 shows the row's img1 name, though its holder found that ImageView under
                // the id img rather than img1.
                SetLocalImg(((MyHolderFourteen) holder).img1, list.get(position).img1);
                ((MyHolderFourteen) holder).tv1.setText(list.get(position).instructions);
                ((MyHolderFourteen) holder).tv2.setText(list.get(position).instructionsinterpretation);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Throws if setData has not been called yet, like every other read of list.
        return list.size();
    }


    /**
     * Each setter replaces the previous listener; passing null turns the corresponding taps back
     * into no-ops.
     */
    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void SetOnItemDelClickListener(OnItemDelClickListener onItemClickListener) {
        this.onItemDelClickListener = onItemClickListener;
    }

    /**
     * Holder for type 0 and all unrecognised codes; of its three images only img3 reports taps.
     */
    class MyHolderZEO extends RecyclerView.ViewHolder {
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;

        public MyHolderZEO(View itemView) {
            super(itemView);
            // Every holder hands its freshly inflated view to ScreenAdapterTools before looking up
            // children, so child lookups happen after that call.
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            img2 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img2);
            img3 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img3);
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the tap happens rather than captured at bind
                        // time, so it reflects inserts or removals made since the row was bound.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    class MyHolderOne extends RecyclerView.ViewHolder {
        public ImageView img1;

        public MyHolderOne(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
        }

    }

    /**
     * For type 2 the whole ll container reports taps, not just the image.
     */
    class MyHolderTow extends RecyclerView.ViewHolder {
        public ImageView img1;
        public LinearLayout ll;

        public MyHolderTow(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            ll = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    class MyHolderThree extends RecyclerView.ViewHolder {
        public ImageView img1;

        public MyHolderThree(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
        }

    }

    /**
     * Types 4 and 6 keep no child references because onBindViewHolder binds nothing for them.
     */
    class MyHolderFour extends RecyclerView.ViewHolder {
        public MyHolderFour(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
        }
    }

    class MyHolderFive extends RecyclerView.ViewHolder {
        public ImageView img1;
        public LinearLayout ll;

        public MyHolderFive(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            ll = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    class MyHolderSix extends RecyclerView.ViewHolder {
        public MyHolderSix(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
        }
    }

    /**
     * tv1 gets the row's blename; ll is the tap target.
     */
    class MyHolderSeven extends RecyclerView.ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public LinearLayout ll;

        public MyHolderSeven(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            tv1 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv1);
            tv2 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv2);
            ll = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.ll);

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    class MyHolderEight extends RecyclerView.ViewHolder {
        public ImageView img1;
        public ImageView img2;
        public LinearLayout ll;
        /**
         * Although private, tvline is reachable from onBindViewHolder because Java lets an outer
         * class access its inner classes' private members.
         */
        private TextView tvline;

        public MyHolderEight(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            img2 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img2);
            tvline = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tvline);
            ll = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * No click handler is attached for type 9; its tv1 is only shown or hidden by isLine.
     */
    class MyHolderNine extends RecyclerView.ViewHolder {
        public ImageView img1;
        public TextView tv1;

        public MyHolderNine(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            tv1 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv1);
        }
    }

    class MyHolderTen extends RecyclerView.ViewHolder {
        public ImageView img1;

        public MyHolderTen(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
        }
    }

    /**
     * Two tap targets in one row: ll goes to the item listener and next goes to the delete
     * listener, both with the same adapter position.
     */
    class MyHolderEleven extends RecyclerView.ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public ImageView img1;
        public LinearLayout ll;
        public LinearLayout next;

        public MyHolderEleven(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            tv1 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv1);
            tv2 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv2);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            ll = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.ll);
            next = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.next);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDelClickListener != null) {
                        onItemDelClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    class MyHolderTwelve extends RecyclerView.ViewHolder {
        public ImageView img1;

        public MyHolderTwelve(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
        }
    }

    /**
     * Looks up an image and two texts, of which onBindViewHolder fills only the image.
     */
    class MyHolderTThirteen extends RecyclerView.ViewHolder {
        public ImageView img1;
        public TextView tv1;
        public TextView tv2;

        public MyHolderTThirteen(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img1);
            tv1 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv1);
            tv2 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv2);

        }
    }

    class MyHolderFourteen extends RecyclerView.ViewHolder {
        public ImageView img1;
        public TextView tv1;
        public TextView tv2;
        public LinearLayout ll;

        public MyHolderFourteen(View itemView) {
            super(itemView);
            ScreenAdapterTools.getInstance().loadView(itemView);
            // Found under the id img, unlike the other holders, which use img1.
            img1 = (ImageView) itemView.findViewById(com.yq008.shunshun.R.id.img);
            tv1 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv1);
            tv2 = (TextView) itemView.findViewById(com.yq008.shunshun.R.id.tv2);
            ll = (LinearLayout) itemView.findViewById(com.yq008.shunshun.R.id.ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    // Looks up the drawable resource by its field name and shows it in the image view.
    private void SetLocalImg(ImageView img, String name) {
        // If the lookup fails the image keeps its previous content, which on a recycled holder is
        // the picture of an earlier row.
        try {
            // getField finds only public fields, here R.drawable's generated constants, by exact
            // name, so a name "x" reads R.drawable.x; a null name throws NullPointerException and
            // an unknown name NoSuchFieldException, both swallowed by the catch below.
            Field field = R.drawable.class.getField(name);
            if (field != null) {
                // R.drawable fields are static, so getInt ignores its argument and returns the
                // constant itself, which is the drawable's resource id.
                int res_ID = field.getInt(field.getName());
                img.setImageResource(res_ID);
            }
        } catch (Exception e) {
            // Unknown drawable name: the image is left unchanged.
        }
    }
}
