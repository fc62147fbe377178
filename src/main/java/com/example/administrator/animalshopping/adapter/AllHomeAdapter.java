/*
 * Lists rooms in a RecyclerView with an optional header row in front. The header shows the first
 * HomeHeadInfo in headList and appears only when UserPrefs.getState is non-zero and headList is
 * not empty. The other rows come from the page list of the first HomeRuningFragmentBean in
 * runningList. getItemCount, getItemViewType and bindHeadItem all test that same condition, so the
 * header takes position 0 and every room row shifts down by one. setHeadList and setRunningList
 * must both be called before the RecyclerView asks for counts, and runningList needs at least one
 * element.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.HomeHeadInfo;
import com.example.administrator.animalshopping.bean.HomeRuningFragmentBean;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DensityUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.UserPrefs;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AllHomeAdapter extends RecyclerView.Adapter {

    /**
     * Despite its name, this field holds whichever row view createItemHolder inflated last,
     * whether header or normal.
     */
    private View headerView;
    List<HomeRuningFragmentBean> runningList;
    Activity activity;
    List<HomeHeadInfo> headList;

    public AllHomeAdapter(Activity activity){
        this.activity = activity;
    }


    /**
     * View type 0 gets the header layout and any other type gets the normal room layout, both
     * inflated with a null parent.
     */
    public MyHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            headerView = View.inflate(activity, R.layout.item_searched_head, null);
        } else {
            headerView = View.inflate(activity, R.layout.item_searched, null);
        }

        return new MyHolder(headerView,viewType);
    }


    /**
     * One holder class serves both layouts. With view type 1, hostName1View and relativeItem are
     * never looked up and stay null, so only the header path may use them.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        public TextView homeNameView;//房间名称view
        public TextView hostNameView;//房主名称view
        public TextView hostName1View;//房主名称view
        public  TextView homeIdView;//房间ID
        public ImageView homePicView;//房主头像view
        public ImageView lockIcon;//房间密码锁
        public TextView qiShuView;//房间期数view
        private final RelativeLayout relativeLayout;
        private RelativeLayout relativeItem;
        public View lineView;

        public MyHolder(View itemView,int viewType) {
            super(itemView);
            if(viewType==0) {
                lockIcon = (ImageView) itemView.findViewById(R.id.image_lock);
                homeNameView = (TextView) itemView.findViewById(R.id.tv_homeName);
                hostNameView = (TextView) itemView.findViewById(R.id.tv_hostName);
                hostName1View = (TextView) itemView.findViewById(R.id.tv_hostName1);
                homeIdView = (TextView) itemView.findViewById(R.id.tv_homeID);
                homePicView = (ImageView) itemView.findViewById(R.id.iv_homePic);
                qiShuView = (TextView) itemView.findViewById(R.id.tv_allQiShu);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative);
                relativeItem = (RelativeLayout)itemView.findViewById(R.id.relative_item);
                lineView = itemView.findViewById(R.id.line);


            }else{
                lockIcon = (ImageView) itemView.findViewById(R.id.image_lock);
                homeNameView = (TextView) itemView.findViewById(R.id.tv_homeName);
                hostNameView = (TextView) itemView.findViewById(R.id.tv_hostName);
                homeIdView = (TextView) itemView.findViewById(R.id.tv_homeID);
                homePicView = (ImageView) itemView.findViewById(R.id.iv_homePic);
                qiShuView = (TextView) itemView.findViewById(R.id.tv_allQiShu);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative);
                lineView = itemView.findViewById(R.id.line);
            }



        }
    }

    /**
     * Despite its name, this is the entry point for every bind. The header branch fills the row
     * from headList.get(0), and the room branch hands off to bindPageItem with the list index
     * corrected for the header.
     */
    public void bindHeadItem(MyHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {

            // Guards the header fill, although getItemViewType only produces the header type when
            // headList is non-empty.
            if (headList.size() > 0) {

                // The lock icon is hidden when the password is null, empty or the literal
                // placeholder 空, and shown otherwise.
                if(TextUtils.isEmpty(headList.get(0).getPwd())||"空".equals(headList.get(0).getPwd())){

                    holder.lockIcon.setVisibility(View.GONE);
                }else{
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
                // The divider and the header block get fixed heights of 4dp and 90dp, converted to
                // pixels for the screen density.
                int height = DensityUtil.dip2px(GlobalApp.getContext(),4.0F);
              holder.lineView.getLayoutParams().height=height;
                int height2 = DensityUtil.dip2px(GlobalApp.getContext(),90.0F);
                holder.relativeLayout.getLayoutParams().height=height2;

                String maskPhone = PhoneMasker.maskPhone(headList.get(0).getName());
                holder.homeNameView.setText(maskPhone);//房间名字

                holder.hostNameView.setText(PhoneMasker.maskPhone(headList.get(0).getUsername()));//房主名字
                holder.qiShuView.setText(headList.get(0).getGeshu() + "");//期数


                // The userid string is parsed, offset by 800000 and then turned into text. The
                // integer sum happens first, so userid "25" shows as "800025".
                holder.homeIdView.setText(Integer.parseInt(headList.get(0).getUserid()) + 800000+"");//房间ID
                Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + headList.get(0).getUserimg() ).
                        bitmapTransform(new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())).into(holder.homePicView);//房主头像
            }

        } else if (viewType == 1) {

            // This repeats the header condition. Without a header, the adapter position equals the
            // list index; with one, position 3 shows page item 2.
            if (UserPrefs.getState(GlobalApp.getContext())==0||headList.size()==0) {
                bindPageItem(holder, position);
            } else {
                bindPageItem(holder, position - 1);
            }

        }
    }

    public void setRunningList(List<HomeRuningFragmentBean> runningList) {
        this.runningList = runningList;

    }

    /**
     * Reads the room at the given list index, not the adapter position, from the first runningList
     * entry's page. It masks the name fields with PhoneMasker and loads the circular avatar from
     * imgBaseUrl plus the image path.
     */
    public void bindPageItem(MyHolder holder,int position){
        if(TextUtils.isEmpty(runningList.get(0).getPage().get(position).getPwd())||"空".equals(runningList.get(0).getPage().get(position).getPwd())){
            holder.lockIcon.setVisibility(View.GONE);
        }else{
            holder.lockIcon.setVisibility(View.VISIBLE);
        }

        String maskPhone = PhoneMasker.maskPhone(runningList.get(0).getPage().get(position).getName());
        holder.homeNameView.setText(maskPhone);
        holder.hostNameView.setText(PhoneMasker.maskPhone(runningList.get(0).getPage().get(position).getUsername()));
        holder.qiShuView.setText(runningList.get(0).getPage().get(position).getGeshu() + "");
        holder.homeIdView.setText(Integer.parseInt(runningList.get(0).getPage().get(position).getUserid()) + 800000+"");//房间ID
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + runningList.get(0).getPage().get(position).getUserimg()).
                bitmapTransform(new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())).into(holder.homePicView);//房主头像

    }


    public void setHeadList(List<HomeHeadInfo> headList) {
        this.headList=headList;
    }

    @Override
    public int getItemCount() {

        // With a header, the count is the page size plus one, so 5 rooms give 6 rows and an empty
        // page still gives the lone header. Without a header, the count is just the page size.
        if(UserPrefs.getState(GlobalApp.getContext())!=0&&headList.size()!=0){
            if(runningList.get(0).getPage().size()==0&&headList.size()!=0) return 1;
            else if(runningList.get(0).getPage().size()==0&&headList.size()==0) return 0;
            else return  runningList.get(0).getPage().size()+1;
        }else{
            return runningList.get(0).getPage().size();
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only under the same state and headList check used
        // for the count.
        if (position==0&&UserPrefs.getState(GlobalApp.getContext())!=0&&headList.size()!=0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder goes through bindHeadItem, which picks the header or room branch from the
        // view type.
        bindHeadItem((MyHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }



}
