/*
 * Binds purchasable items into RecyclerView rows, each showing a name, the first picture, and
 * sales progress as a percentage and a bar, with an add button and a row click passed to optional
 * callbacks. All row data comes from the page list inside the first element given to setPageList,
 * which must be called before the RecyclerView asks for the item count or binds rows. The static
 * expandTouchArea helper widens a view's touch target to its parent's full bounds.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.PercentUtil;
import com.example.administrator.animalshopping.bean.DuoBaoPage0Info;
import com.example.administrator.animalshopping.global.GlobalApp;

import java.util.List;

//商品条目适配器
public class MyCommodityAdapter extends RecyclerView.Adapter<MyCommodityAdapter.CommodityViewHolder> {

    /**
     * Used to inflate row layouts.
     */
    Activity context;
    /**
     * Scratch values rewritten on every bind, so they only ever hold the numbers of the row bound
     * last.
     */
    private int totalTickets;
    private int soldCount;
    private ImageClickListener imageListener;//按钮监听器
    ItemClickListener clickListener;//条目监听器
    private List<DuoBaoPage0Info> pageList;

    public MyCommodityAdapter(Activity context) {
        this.context = context;
    }

    //给按钮的父控件设置触摸代理
    public static void expandTouchArea(final View smallView) {
        ((View) smallView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // By the time this runs from the parent's message queue, layout has normally given
                // the parent a real size. The rect covers the whole parent in its own coordinates,
                // and touches there are passed on to the small view.
                Rect bigRect = new Rect();
                View parentView = (View) smallView.getParent();
                bigRect.set(0, 0, parentView.getWidth(), parentView.getHeight());
                final TouchDelegate touchDelegate = new TouchDelegate(bigRect, smallView);
                if (View.class.isInstance(smallView.getParent())) {
                    ((View) smallView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
//按钮监听器接口
    public interface ImageClickListener {
        /**
         * Receives the bound row's position and that row's picture view.
         */
        void onImageClick(int position, ImageView view);
    }
//条目监听器接口
    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.commodity_item, parent, false);
        return new CommodityViewHolder(inflate);
    }

    //数据绑定
    @Override
    public void onBindViewHolder(final CommodityViewHolder holder, final int position) {
        //总参与人数
        if ("".equals(pageList.get(0).getPage().get(position).getTotalnumber())) {
            // An empty total number counts as zero sold, because parseInt would throw on an empty
            // string.
            soldCount = 0;
        } else {
            soldCount = Integer.parseInt(pageList.get(0).getPage().get(position).getTotalnumber());
        }

        // Share count is quota divided by unit price with integer division, e.g. 100 / 10 = 10.
        // Both must parse as integers and the price must be nonzero.
        totalTickets = Integer.parseInt(pageList.get(0).getPage().get(position).getPrizequota()) / Integer.parseInt(pageList.get(0).getPage().get(position).getUnitprice());
        String percent = PercentUtil.formatPercent(soldCount, totalTickets, 1);
        holder.progressText.setText(percent + "%");
        // The bar gets the formatted percentage string parsed back to a float and rounded, e.g.
        // "33.3" becomes 33, so the string must be a plain decimal number.
        holder.progressBar.setProgress(Math.round(Float.parseFloat(percent)));

        holder.titleText.setText(pageList.get(0).getPage().get(position).getName());
        if (pageList.get(0).getPage().get(position).getImg() != null &&
                pageList.get(0).getPage().get(position).getImg().size() > 0) {//判断后台传来的数据是否为空
            // Only the first picture is shown, with its name appended to the image base URL.
            String url = ApiEndpoints.imgBaseUrl + pageList.get(0).getPage().get(position).getImg().get(0).getPicname();
            Glide.with(GlobalApp.getContext())
                    .load(url)
                    .error(R.mipmap.ic_error)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.picView);
        } else {
            // Clearing the pending Glide request and the drawable keeps a recycled row from
            // showing the previous item's picture.
            Glide.clear(holder.picView);
            holder.picView.setImageDrawable(null);
        }

        //按钮监听
        holder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imageListener != null) {
                    // position is the value captured when this row was bound.
                    imageListener.onImageClick(position, holder.picView);
                }
                // Because the touch area is widened inside the click handler, the larger target
                // applies only to touches after this click.
                expandTouchArea(v);
            }
        });
        //条目监听
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemLayout, position);
                }
            }
        });
    }

    //给按钮注册监听器
    public void setImageClickListener(ImageClickListener listener) {
        imageListener = listener;
    }

    //给条目注册监听器
    public void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    //为List 赋值
    public void setPageList(List<DuoBaoPage0Info> pageList) {
        // Only element 0 of this list is ever read.
        this.pageList = pageList;
    }

    @Override
    public int getItemCount() {
        // Row count is the page size of element 0, so the list must be set and non-empty before
        // this is called.
        return pageList.get(0).getPage().size();
    }

    /**
     * Looks up each row's views once when the row is created, so binds don't search the view
     * hierarchy again.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private final TextView progressText;
        private final Button addButton;
        private final TextView titleText;
        private final ProgressBar progressBar;
        private final ImageView picView;
        private final RelativeLayout itemLayout;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            addButton = (Button) itemView.findViewById(R.id.btn_add);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progressbar);
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_commodity_item);
        }
    }
}
