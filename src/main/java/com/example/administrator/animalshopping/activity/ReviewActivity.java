/*
 * Shows a paged list of past results for the activity type given in the "activitytype" intent
 * extra. The first slice of 10 loads on create and on pull-to-refresh, and later slices load when
 * the user scrolls for more. Each request is a one-object JSON array, encoded by DataCodec and
 * appended to the endpoint URL. Each response is decoded and parsed by Gson into ReviewInfo lists,
 * and only entries with a winning number go into the shared pageList that the adapter displays.
 * Load-more sizes its request from the total in the first-page response and from loadedCount, and
 * tapping a row opens AwardDetailActivity with that entry's id.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.bean.ReviewInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReviewActivity extends BaseActivity {

    public static String TAG = "ReviewActivity";
    /**
     * Both adapters are rebuilt on each successful first-page load; loadMore then feeds new items
     * into whichever adapter is current.
     */
    private ReviewAdapter adapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Items the server still holds beyond loadedCount, recomputed from the first response's total
     * on each load-more; refresh resets it to 0.
     */
    private int remaining = 0;
    /**
     * The offset of the next slice: items already requested. It goes 10,
     * 20, 30 as pages arrive.
     */
    private int loadedCount = 10;
    /**
     * Parsed result of the latest first-page request; load-more reads its total, and the field
     * stays null until that request's response arrives.
     */
    private List<ReviewInfo> reviewList;
    /**
     * One list of winning entries shared with the adapter: showUpdateDialog appends to it and
     * returns it, so the adapter's items and this field are the same instance.
     */
    private List<ReviewInfo.PageBean> pageList;
    private Toolbar toolbar;
    private LinearLayout noDataLayout;

    // Adds the entries of the first result that have a winning number to pageList.
    private List<ReviewInfo.PageBean> showUpdateDialog(List<ReviewInfo> list) {
        // Only the first ReviewInfo in the response is read, and entries whose winning number is
        // null or empty are skipped; nothing is cleared here, so repeated calls append.
        for (int i = 0; i < list.get(0).getPage().size(); i++) {
            if (!TextUtils.isEmpty(list.get(0).getPage().get(i).getWinningnumber())) {
                pageList.add(list.get(0).getPage().get(i));
            }
        }
        return pageList;
    }

    /**
     * Requests the first slice (offset 0, size 10) and rebuilds the list from it; it is called
     * from onCreate and from pull-to-refresh.
     */
    private void loadReviews() {
        final String activitytype = getIntent().getStringExtra("activitytype");
        final boolean winReview = getIntent().getBooleanExtra("isWinReview", false);
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        // Integer.parseInt throws NumberFormatException if the extra is absent or not a number.
        object.addProperty("activitytype", Integer.parseInt(activitytype));
        object.addProperty("endtime1", "dd");
        object.addProperty("type", 1);
        object.addProperty("page", 0);
        object.addProperty("pagesize", 10);
        array.add(object);
        String data = array.toString();
        String code = DataCodec.encode(data);
        // The log shows the readable JSON, while the URL carries the encoded form.
        Log.i(TAG, "reviewurl:" + ApiEndpoints.indianaRecordsCode4Url + "&data=" + data);
        OkHttpUtils.post()
                .url(ApiEndpoints.indianaRecordsCode4Url + "&data=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the refresh indicator so the list is not left spinning after a
                        // failed request.
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(GlobalApp.getContext(), "网络错误，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String decodeString = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        reviewList = gson.fromJson(decodeString, new TypeToken<List<ReviewInfo>>() {
                        }.getType());
                        Log.i(TAG, "decodeString:" + decodeString);
                        Log.i(TAG, "" + reviewList.size());
                        // reviewList.get(0) assumes the decoded array has at least one element.
                        if (reviewList.get(0).getPage().size() > 0) {
                            // Cleared first because showUpdateDialog only appends; without this a
                            // refresh would duplicate every row.
                            pageList.clear();
                            List<ReviewInfo.PageBean> list = showUpdateDialog(reviewList);
                            noDataLayout.setVisibility(View.GONE);
                            // A new layout manager and adapter are set on every successful load,
                            // which drops any pages appended by load-more.
                            recyclerView.setLayoutManager(new LinearLayoutManager(ReviewActivity.this));
                            adapter = new ReviewAdapter(ReviewActivity.this, list, winReview);
                            lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                            recyclerView.setAdapter(lRecyclerViewAdapter);
                        } else {
                            // The first page is empty, so the placeholder replaces the list.
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        recyclerView.refreshComplete();
                    }
                });

    }

    private void initViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        toolbar = (Toolbar) findViewById(R.id.toolbar_review);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_Lrecycler);
        initToolbar();
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                remaining = 0;
                loadedCount = 10;
                loadReviews();
            }
        });

        // Pages by item offset: with a total of 25, the first call asks for 10 at offset 10, the
        // second for 5 at offset 20, and the third finds remaining negative and stops.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                Log.e("loadmore", "loadmore");
                String activititype = getIntent().getStringExtra("activitytype");
                // Uses the total from the first-page response, so load-more depends on loadReviews
                // having succeeded.
                remaining = reviewList.get(0).getTotal() - loadedCount;

                if (remaining < 10 && remaining > 0) {
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activitytype", Integer.parseInt(activititype));
                    // The "page" field carries the item offset (loadedCount), not a page index.
                    object.addProperty("page", loadedCount);
                    // A short tail is requested at its exact size; for example, total 25 with
                    // loadedCount 20 asks for 5.
                    object.addProperty("pagesize", remaining);
                    object.addProperty("endtime1", "12");
                    object.addProperty("type", 1);
                    array.add(object);
                    String data = array.toString();
                    loadMore(data);
                } else if (remaining >= 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activitytype", Integer.parseInt(activititype));
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", 10);
                    object.addProperty("endtime1", "12");
                    object.addProperty("type", 1);
                    array.add(object);
                    String data = array.toString();
                    loadMore(data);
                } else {
                    // Nothing is left, so the footer is removed and no request is sent.
                    lRecyclerViewAdapter.removeFooterView();
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });
    }

    public void initToolbar() {

        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Fetches one slice with GET (the first page uses POST), then appends its winning entries to
     * pageList and redraws the whole adapter.
     */
    public void loadMore(String data) {
        String code = DataCodec.encode(data);
        Log.i(TAG, "loadmoreurl:" + ApiEndpoints.indianaRecordsCode4Url + "&data=" + data);
        OkHttpUtils.get()
                .url(ApiEndpoints.indianaRecordsCode4Url + "&data=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(GlobalApp.getContext(), "网络错误，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Advances by a full 10 even after a short tail: total 25 takes
                        // loadedCount from 20 to 30, so the next remaining is -5 and paging ends.
                        loadedCount += 10;
                        String decodeString = DataCodec.decode(response);
                        Log.e("duobaoLoad", "" + decodeString);
                        Gson gson = GsonProvider.getGson();
                        List<ReviewInfo> _list = gson.fromJson(decodeString, new TypeToken<List<ReviewInfo>>() {
                        }.getType());
                        // The filtered entries are appended to pageList, which the adapter already
                        // holds, so setItems passes back the same instance and
                        // notifyDataSetChanged rebinds every row.
                        List<ReviewInfo.PageBean> list = showUpdateDialog(_list);
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ActivityCollector.addActivity(this);
        // Created before loadReviews because the response handler appends into this list.
        pageList = new ArrayList<ReviewInfo.PageBean>();
        initViews();
        loadReviews();
    }


    /**
     * Binds PageBean entries to review_item1 rows; the list it holds is the activity's pageList.
     */
    class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

        Context context;
        boolean winReview;
        List<ReviewInfo.PageBean> items;

        public void setItems(List<ReviewInfo.PageBean> items) {
            this.items = items;
        }

        public ReviewAdapter(Context context, List<ReviewInfo.PageBean> items, boolean winReview) {
            this.context = context;
            this.items = items;
            this.winReview = winReview;
        }

        public ReviewViewHolder inflateItem(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent only
            // supplies layout params.
            View view = LayoutInflater.from(ReviewActivity.this).inflate(R.layout.review_item1, parent, false);
            return new ReviewViewHolder(view);
        }

        public void bindItem(ReviewViewHolder holder, final int position) {
            try {
                // The shown time is endtime plus countdown seconds: a countdown of 180 adds 180000
                // ms to the parsed endtime. On ParseException the row's time text is not set.
                long start_time = DateUtil.parseToMillis(items.get(position).getEndtime(), "yyyy-MM-dd HH:mm:ss");
                long end_time = start_time + Long.parseLong(items.get(position).getCountdown()) * 1000;
                holder.timeView.setText(DateUtil.formatMillis(end_time, "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + items.get(position).getHpicname()
            ).error(R.drawable.user).into(holder.avatarView);
            holder.awarderView.setText(items.get(position).getNickname());
            if (!TextUtils.isEmpty(items.get(position).getWinningnumber())) {
                // A winning number of "123" shows as 10000123; the empty check keeps parseInt from
                // failing on blank values.
                holder.luckyNumberView.setText("" + (Integer.parseInt(items.get(position).getWinningnumber()) + 10000000));
            }
            // Concatenating with "" passes a String, so setText does not treat the int as a
            // resource id.
            holder.passengersView.setText("" + items.get(position).getGeshu());
            holder.titleView.setText(items.get(position).getName());
            holder.periodView.setText(items.get(position).getId());
            // The listener captures the position at bind time, and the entry's id string must
            // parse as an int.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReviewActivity.this, AwardDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(items.get(position).getId()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both branches yield items.size(), and items must be non-null.
            return items.size() == 0 ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }


        /**
         * Looks up the row's views once, so bindItem reuses them on every bind.
         */
        class ReviewViewHolder extends RecyclerView.ViewHolder {
            TextView timeView;
            TextView awarderView;
            TextView ipView;
            TextView passengersView;
            TextView luckyNumberView;
            TextView titleView;
            ImageView avatarView;
            LinearLayout itemLayout;
            TextView periodView;

            public ReviewViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.tv_show_time);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_awarder);
                awarderView = (TextView) itemView.findViewById(R.id.tv_awarder);
                ipView = (TextView) itemView.findViewById(R.id.tv_ip);
                passengersView = (TextView) itemView.findViewById(R.id.tv_passengers);
                luckyNumberView = (TextView) itemView.findViewById(R.id.tv_lucknumber);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.review_item);
                periodView=(TextView)itemView.findViewById(R.id.tv_periods);
            }
        }
    }
}
