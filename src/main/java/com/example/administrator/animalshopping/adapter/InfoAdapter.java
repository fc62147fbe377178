/*
 * Shows shared posts in a RecyclerView list, each row with the poster's avatar, text, product
 * title, period, date, an image grid and a like button with its count. Binding fills the row from
 * a CommidityShare and draws the like icon from the cached isGood flag. It then asks the server
 * for the real like state and repaints the icon only if the row still shows that share. A tap on
 * the icon updates the count and flag locally at once, then posts the like to the server. Both
 * requests carry a one-element JSON array of user id and share id, encoded by DataCodec and
 * appended to the endpoint URL.
 */
package com.example.administrator.animalshopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.CommidityShare;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.wx.goodview.GoodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 内容分享的Adapter
 */

public class InfoAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * When false, every row hides its like-count layout.
     */
    boolean showGoodCount;
    List<CommidityShare> shareList;
    /**
     * Time in milliseconds of the last accepted like tap. One value is shared by all rows, so a
     * tap on any row within 700 ms of the previous accepted tap on any row is ignored.
     */
    long lastClickTime = 0;

    /**
     * The inflater is built once here from the given context and reused by createHolder.
     */
    public InfoAdapter(Context context,List<CommidityShare> shareList,boolean showGoodCount) {
        this.showGoodCount = showGoodCount;
        this.context = context;
        this.shareList = shareList;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Sends the like for the given share. Only a decoded reply of exactly "1" marks the share
     * liked and redraws the list; any other reply leaves the flag as it is.
     */
    private void addFavor(final CommidityShare share) {


        int userId=UserPrefs.getUserId(context);
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid",userId);
        // The share id must be numeric text, or Integer.parseInt throws before any request is
        // sent.
        object.addProperty("sunid",Integer.parseInt(share.getId()));
        jsonArray.add(object);

        // The JSON text, e.g. [{"userid":5,"sunid":12}], is encoded and then appended straight to
        // the URL; the log line shows the raw JSON instead.
        String data = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("InfoAdapter","add fovort:"+ ApiEndpoints.addGoodUrl +jsonArray );
        OkHttpUtils.post()
                .url(ApiEndpoints.addGoodUrl +data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String str = DataCodec.decode(response);
                        Log.i("InfoAdapter","favor:"+str);
                        if ("1".equals(str)) {
                            Log.i("InfoAdapter","zan true");
                            share.setGood(true);
                            // Redraws every row, which rebinds them and so sends a fresh
                            // like-state query for each shown row.
                            notifyDataSetChanged();
                        }


                    }
                });
    }


    /**
     * Same payload as addFavor, but sent to queryGoodUrl. A decoded "[]" means not liked, unless
     * the share is already liked locally. Any other reply, including an error text, counts as
     * liked and sets the checked icon on the holder if it still shows this share.
     */
    private void loadGoodState(final CommidityShare share, final InfoViewHolder holder) {

        int userId = UserPrefs.getUserId(context);
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid",userId);
        object.addProperty("sunid",Integer.parseInt(share.getId()));
        jsonArray.add(object);

        String data = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("InfoAdapter","askgood:"+ ApiEndpoints.queryGoodUrl + data);
        OkHttpUtils.post()
                .url(ApiEndpoints.queryGoodUrl + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String str = DataCodec.decode(response);
                        Log.i("InfoAdapter","askzan:"+str);
                        if ("[]".equals(str) && !share.isGood()) {
                            Log.i("InfoAdapter","askzan false");
                            if (holder.goodIcon.getTag() == share) {
                                holder.goodIcon.setImageResource(R.drawable.show_prize_good_0);
                            }
                            share.setGood(false);

                        } else {

                            Log.i("InfoAdapter","askzan true");
                            if (holder.goodIcon.getTag() == share) {
                                holder.goodIcon.setImageResource(R.mipmap.good_checked);
                            }
                            share.setGood(true);
                        }


                    }
                });
    }

    private LayoutInflater inflater;
    /**
     * Holders all come from the item_info layout; viewType is not used.
     */
    public InfoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info,parent,false);
        return new InfoViewHolder(view);
    }

    class InfoViewHolder extends RecyclerView.ViewHolder{
        LinearLayout goodCountLayout;
        ImageView userHead;
        TextView userAccount;
        TextView prizeBody;
        NineGridView nineGrid;
        ImageView goodIcon;
        TextView goodCount;
        TextView prizeTitle;
        TextView prizePeriod;
        TextView prizeTime;

        public InfoViewHolder(View itemView) {
            super(itemView);
            goodCountLayout = (LinearLayout) itemView.findViewById(R.id.layout_good_count);
            userHead = (ImageView) itemView.findViewById(R.id.user_head);
            userAccount = (TextView) itemView.findViewById(R.id.user_account);
            prizeBody = (TextView) itemView.findViewById(R.id.show_prize_body);
            prizeTitle = (TextView) itemView.findViewById(R.id.tv_prize_title);
            nineGrid = (NineGridView) itemView.findViewById(R.id.nineGrid);
            prizePeriod = (TextView) itemView.findViewById(R.id.tv_prize_peroid);
            prizeTime = (TextView) itemView.findViewById(R.id.show_prize_time);
            goodIcon = (ImageView) itemView.findViewById(R.id.img_good_ico);
            goodCount = (TextView)itemView.findViewById(R.id.tv_good_count);
        }
    }

    /**
     * Fills the row for the given position. It is called from onBindViewHolder, so it runs again
     * on every rebind, including those after notifyDataSetChanged.
     */
    public void bindHolder(final InfoViewHolder holder, int position) {
        final CommidityShare share = shareList.get(position);
        Glide.with(context).load(ApiEndpoints.imgBaseUrl +share.getUserimg()).transform(new CenterCrop(context)).placeholder(R.drawable.default_personal_image).into(holder
                .userHead);
        holder.userAccount.setText(share.getUsername());
        holder.prizeBody.setText(share.getExp());
        holder.prizeTitle.setText(share.getIndiananame());
        holder.prizePeriod.setText("商品期数:"+share.getIndianaid());
        holder.prizeTime.setText("晒单日期:"+share.getStarttime());
        holder.goodCount.setText(share.getZan());

        // Each image name is joined to the image base URL and used for both the thumbnail and the
        // full-size view, so the grid loads the same file for both.
        List<ImageInfo> imgs = new ArrayList<>();

        if (share.getImg() != null && share.getImg().size() > 0) {
            for (CommidityShare.ImgBean imgBean : share.getImg()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(ApiEndpoints.imgBaseUrl +imgBean.getPicname());
                imageInfo.setBigImageUrl(ApiEndpoints.imgBaseUrl +imgBean.getPicname());
                Log.i("imgurl::::",ApiEndpoints.imgBaseUrl +imgBean.getPicname());
                imgs.add(imageInfo);
            }
            // a recycled holder may have hidden the grid for an entry without images
            holder.nineGrid.setVisibility(View.VISIBLE);
            holder.nineGrid.setAdapter(new NineGridViewClickAdapter(context, imgs));
        }else {
            holder.nineGrid.setVisibility(View.GONE);
        }

        // With exactly one image, the ratio is set to 1, a square; for other counts the grid's
        // ratio is not touched here.
        if (share.getImg() != null && share.getImg().size() == 1) {
            holder.nineGrid.setSingleImageRatio(1);
        }


        // The tag ties the icon to the share it shows now. loadGoodState compares it by identity
        // when its reply arrives, so a reply for a share whose holder was reused for another row
        // leaves that row's icon alone.
        holder.goodIcon.setTag(share);
        // The cached flag is drawn first so the icon is right at once, before the server replies.
        holder.goodIcon.setImageResource(share.isGood() ? R.mipmap.good_checked : R.drawable.show_prize_good_0);
        loadGoodState(share,holder);

        // Visibility is set both ways because holders are reused.
        if (showGoodCount) {
            holder.goodCountLayout.setVisibility(View.VISIBLE);
        }else {
            holder.goodCountLayout.setVisibility(View.GONE);
        }

        // The listener captures this bind's share and holder and is replaced on every bind.
        holder.goodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v1) {

                // Example: an accepted tap at 10000 ms sets lastClickTime to 10000. A tap at 10500
                // is dropped (500 < 700), and one at 10700 is accepted.
                if ((System.currentTimeMillis() - lastClickTime) >= 700) {
                    lastClickTime = System.currentTimeMillis();
                    // An already liked share only shows a toast; nothing is sent.
                    if (share.isGood()) {
                        Toast.makeText(context,"已点赞!",Toast.LENGTH_LONG).show();
                    }else {
                        // Shows a floating "+1" over the icon, built on the application context.
                        final GoodView goodView = new GoodView(GlobalApp.getContext());
                        ((ImageView)v1).setImageResource(R.mipmap.good_checked);

                        goodView.setText("+1");
                        goodView.show(v1);
                        // The count is kept as text, so it is parsed, raised and stored back; e.g.
                        // "12" becomes "13". Non-numeric text makes parseInt throw.
                        int count = Integer.parseInt(share.getZan());
                        count++;
                        share.setZan(""+count);
                        share.setGood(true);
                        holder.goodCount.setText(share.getZan());
                        // Local state is updated before the request so the row shows the like at
                        // once; addFavor only sets the flag again on success.
                        notifyDataSetChanged();
                        addFavor(share);
                    }
                }

            }

        });

        
    }

    @Override
    public int getItemCount() {
        // One row per share in the list the adapter was given. The list is held, not copied, so
        // callers that change it must notify the adapter.
        return shareList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row uses the same holder type, so the cast always holds.
        bindHolder((InfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
