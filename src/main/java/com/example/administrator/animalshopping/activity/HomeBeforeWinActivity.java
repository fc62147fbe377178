/*
 * Shows an activity's detail page with its winning record: loads the detail, fills a header view
 * with the winner and a banner image, then pages through participation records in a
 * pull-to-refresh list and shows the current user's own numbers in a grid. onResume and
 * pull-to-refresh both start the chain at loadDetail. Each request sends its JSON payload encoded
 * by DataCodec in the data query parameter, and each response is decoded before Gson parses it.
 * The header widgets are all looked up from headerView in onCreate, and that header is attached to
 * every new list adapter. loadedCount and remaining hold the paging state shared by the first page
 * load, load-more and refresh.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AttendNumberHomeAdapter;
import com.example.administrator.animalshopping.adapter.BeforeActionAdapter;
import com.example.administrator.animalshopping.bean.BeforeActionInfo;
import com.example.administrator.animalshopping.bean.EndedDetailActionInfo;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.recker.flybanner.FlyBanner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Expects the activity id in the "id" extra; the header's rules button, detail area and attend
 * area all route clicks to onClick.
 */
public class HomeBeforeWinActivity extends Activity implements View.OnClickListener {

    /**
     * Records still to fetch at the last load-more check, computed as total minus loadedCount.
     */
    private int remaining = 0;
    /**
     * Records counted as loaded; starts at 10 for the first page and is sent as the "page" field
     * of load-more requests, so it works as an offset rather than a page index.
     */
    private int loadedCount = 10;
    /**
     * Read from the "id" extra, 0 if absent, and sent in every request payload.
     */
    private int activityId;
    private Toolbar toolbar;
    private FlyBanner banner;
    private TextView luckyNumberText;
    private TextView awardText;
    private TextView actionNumberText;
    private TextView joinCountText;
    private TextView openTimeText;
    private TextView userIpText;
    private TextView nameText;
    private ImageView userHeadImage;
    private LinearLayout detailLayout;
    /**
     * Parsed detail response of which only element 0 is read; it is null until the first detail
     * response, and onClick and loadAttendRecords depend on it.
     */
    private List<EndedDetailActionInfo> endedActions;
    private LRecyclerView recyclerView; //上拉加载
    private BeforeActionAdapter adapter;
    /**
     * Record pages; element 0 supplies the total used by load-more and the page list that new
     * records are appended to.
     */
    private List<BeforeActionInfo> actionList;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private TextView notAttendText;
    private TextView attendCountText;
    private RelativeLayout goLayout;
    private RelativeLayout attendLayout;
    /**
     * Inflated once in onCreate and re-attached to each new list adapter.
     */
    View footerView;
    View headerView;
    private LoadingView loadingView;
    private Button rulesButton;
    private RecyclerView attendNumberRecycler;

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.returnreturn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Puts only the first detail's picture, prefixed with the image base URL, into the banner as a
     * one-image list.
     */
    private void showBanner(List<EndedDetailActionInfo> endedActions) {
        final List<String> endedUrls = new ArrayList<>();
        endedUrls.add(ApiEndpoints.imgBaseUrl + endedActions.get(0).getPicname());
        banner.setImagesUrl(endedUrls);
    }

    /**
     * Chain: detail, then winner header and the first record page, then the user's own records.
     * The loading view shown here is hidden when the first record page succeeds or the detail
     * request fails.
     */
    private void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);

        // Payload is a JSON array with one id entry, encoded below into the data parameter.
        String s = String.valueOf(JsonUtil.buildJsonArray("id", "" + activityId));

        String code = DataCodec.encode(s);

        Log.e("HomeBeforeWinActivity", ApiEndpoints.baseUrl + "/roomactivity.do?code=1&data=" + code);
        OkHttpUtils.post()
                .url(ApiEndpoints.baseUrl + "/roomactivity.do?code=1&data=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("HomeBeforeWinActivity", "" + e);
                        loadingView.setVisibility(View.GONE);
                        // Ends a pull-to-refresh spinner in case the chain was started by a
                        // refresh.
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        Log.e("HomeBeforeWinActivity", "response:" + response);
                        Gson gson = GsonProvider.getGson();
                        // The get(0) calls that follow assume the decoded detail list has at least
                        // one element.
                        endedActions = gson.fromJson(decode, new TypeToken<List<EndedDetailActionInfo>>() {
                        }.getType());
                        showBanner(endedActions);
                        nameText.setText(endedActions.get(0).getName());
                        actionNumberText.setText(endedActions.get(0).getId() + "期");
                        // Header fields are bound before loadAttendRecords runs, because that
                        // method's adapter reads the name from endedActions.
                        bindWinnerInfo(endedActions);

                        // Runs after bindWinnerInfo has sent the first record page request, so the
                        // two requests are in flight together.
                        loadAttendRecords();
                    }
                });
    }

    /**
     * Every field comes from endedActions[0].winning[0].page[0]; once the header is filled, it
     * starts the record list.
     */
    private void bindWinnerInfo(List<EndedDetailActionInfo> endedActions) {
        awardText.setText(PhoneMasker.maskPhone(endedActions.get(0).getWinning().get(0).getPage().get(0).getUsername()));
        userIpText.setText(endedActions.get(0).getWinning().get(0).getPage().get(0).getUserip());
        // Overwrites the period label set from the detail id in loadDetail, so the winning
        // record's id is what stays shown.
        actionNumberText.setText(endedActions.get(0).getWinning().get(0).getPage().get(0).getId() + "期");
        joinCountText.setText(endedActions.get(0).getWinning().get(0).getPage().get(0).getPrizequota() + "人次");
        // Adds 10000000 to the parsed inumber, so "25" gives 10000025; parseInt throws on a null
        // or non-numeric string.
        luckyNumberText.setText(10000000 + Integer.parseInt(endedActions.get(0).getWinning().get(0).getPage().get(0).getInumber()) + "");
        openTimeText.setText(endedActions.get(0).getWinning().get(0).getPage().get(0).getEndtime());
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + endedActions.get(0).getWinning().get(0).getPage().get(0).getUsernimg()).into(userHeadImage);

        // Chained here so the list request starts only after the header has its data.
        initRecyclerView();
    }

    /**
     * Fetches the current user's own entries for this activity and shows them in a five-column
     * grid, or shows the not-attended text when there are none.
     */
    private void loadAttendRecords() {
        int userId = UserPrefs.getUserId(this);
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", userId);
        // The payload pairs the stored user id with this activity id.
        object.addProperty("activityid", activityId);
        array.add(object);
        String s = array.toString();
        final String encodedData = DataCodec.encode(s);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=1&data=" + encodedData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String s1 = DataCodec.decode(response);
                        // A decoded body of "[]" is an empty list: show the not-attended text and
                        // hide the attend area.
                        if ("[]".equals(s1)) {
                            notAttendText.setVisibility(View.VISIBLE);
                            attendLayout.setVisibility(View.GONE);
                        } else {
                            notAttendText.setVisibility(View.GONE);
                            attendLayout.setVisibility(View.VISIBLE);
                            List<GoHeadAttendNumber> beforeGoDetailAttenders = GsonProvider.getGson().fromJson(s1, new TypeToken<List<GoHeadAttendNumber>>() {
                            }.getType());
                            // The attend count shown is the number of entries returned.
                            attendCountText.setText(beforeGoDetailAttenders.size() + "");
                            attendNumberRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
                            // Passes the detail name from endedActions, which was set earlier in
                            // the detail response.
                            attendNumberRecycler.setAdapter(new AttendNumberHomeAdapter(beforeGoDetailAttenders, activityId, getFragmentManager(), endedActions.get(0).getName()));
                        }
                    }
                });
    }

    /**
     * Requests the first record page and registers the refresh and load-more listeners; it runs
     * again on every detail response, so the adapter and listeners are rebuilt each time.
     */
    private void initRecyclerView() {
        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("activityid", activityId);
        // Offset 0 and size 10 match the initial loadedCount of 10.
        object.addProperty("page", 0);
        object.addProperty("pagesize", 10);
        array.add(object);
        String s = array.toString();
        String code = DataCodec.encode(s);
        Log.i("HomeBeforeWinActivity", "initLRecyclerView:" + ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + code);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + code)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("goActivity", "" + e);
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("HomeBeforeWinActivity", response);
                        String s1 = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        // Reset so that load-more counts from the first page again after a
                        // refresh.
                        loadedCount = 10;
                        actionList = gson.fromJson(s1, new TypeToken<List<BeforeActionInfo>>() {
                        }.getType());
                        recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
                        // A new adapter pair replaces the old one, which drops any pages that
                        // load-more appended.
                        adapter = new BeforeActionAdapter(actionList);
                        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
                        recyclerView.setAdapter(lRecyclerAdapter);

                        //添加尾部
                        lRecyclerAdapter.removeFooterView();
                        // Any footer is removed before the loading footer is added, so one footer
                        // is attached; the header added next places the winner above the records.
                        lRecyclerAdapter.addFooterView(footerView);
                        lRecyclerAdapter.addHeaderView(headerView);
                        recyclerView.refreshComplete();
                        // The loading view is hidden once the first page succeeds.
                        loadingView.setVisibility(View.GONE);
                    }
                });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, then restarts the whole chain from loadDetail.
                remaining = 0;
                loadedCount = 10;
                loadDetail();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //设置上拉加载更多的监听
                Log.e("loadmore", "loadmore");
                //在这里网络请求获取更多数据
                remaining = actionList.get(0).getTotal() - loadedCount;
                // With a total of 23, the first load-more gives remaining 13, takes the >10 branch
                // and asks for page 10 with size 10; after success loadedCount is 20, so the next
                // call gives remaining 3 and this branch asks for page 20 with size 3; then
                // loadedCount 30 gives -7 and the else branch runs.
                if (remaining <= 10 && remaining > 0) {
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activityid", activityId);
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", remaining);
                    array.add(object);
                    String toJson = array.toString();
                    loadMoreRecords(toJson);
                } else if (remaining > 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray array = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("activityid", activityId);
                    object.addProperty("page", loadedCount);
                    object.addProperty("pagesize", 10);
                    array.add(object);
                    String toJson = array.toString();
                    loadMoreRecords(toJson);
                } else {
                    // No records are left: drop the loading footer and tell the user.
                    lRecyclerAdapter.removeFooterView();
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });
    }

    /**
     * Sends a page request built by onLoadMore, appends the returned records to actionList[0]'s
     * page list and redraws the adapter.
     */
    public void loadMoreRecords(String toJson) {
        final String code = DataCodec.encode(toJson);
        OkHttpUtils.get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("duobaoLoad", "" + e);
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Adds 10 on each successful load, whatever page size was requested.
                        loadedCount += 10;
                        Log.e("duobaoLoad", "" + response);
                        String s1 = DataCodec.decode(response);
                        List<BeforeActionInfo> duobaoActions = GsonProvider.getGson().fromJson(s1, new TypeToken<List<BeforeActionInfo>>() {
                        }.getType());
                        // Only the page list of the response's first element is merged; its other
                        // fields are not used.
                        actionList.get(0).getPage().addAll(duobaoActions.get(0).getPage());
                        adapter.setItems(actionList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the rules page with webType 2, this activity id and xq 1.
            case R.id.btn_bingo_calculation_rules:
                Intent in = new Intent(HomeBeforeWinActivity.this, CalculateDetailActivity.class);
                in.putExtra("webType", 2);
                in.putExtra("id", activityId);//id是继上个页面传过来的
                in.putExtra("xq", 1);
                startActivity(in);
                break;
            // Requires the detail response to have arrived, because endedActions is set only
            // there; typeid arrives as a string and is parsed to int.
            case R.id.ll_detail:
                Intent in_detail = new Intent(HomeBeforeWinActivity.this, PicAndTextDetailActivity.class);
                in_detail.putExtra("typeid", Integer.parseInt(endedActions.get(0).getTypeid()));
                startActivity(in_detail);
                break;
            // Passes this activity id under the "indianaid" key.
            case R.id.rl_attendLayout:
                Intent in1 = new Intent(this, HomeAttendNumberActivity.class);
                in1.putExtra("indianaid", activityId);
                startActivity(in1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beforeaction_detail);
        // Defaults to 0 when no id extra is passed.
        activityId = getIntent().getIntExtra("id", 0);
        Log.e("HomeBeforeWinActivity", "ID:" + activityId);
        recyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        goLayout = ((RelativeLayout) findViewById(R.id.rl_go));
        // The rl_go area is hidden on this page.
        goLayout.setVisibility(View.GONE);
        footerView = getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_loading1, null, false);
        // Header inflated without a parent; every header widget below is looked up in it rather
        // than in the activity layout.
        headerView = View.inflate(GlobalApp.getContext(), R.layout.recycler_beforeaction_detail, null);

        toolbar = ((Toolbar) findViewById(R.id.toolbar_before));
        loadingView = ((LoadingView) findViewById(R.id.loadingView));
        userHeadImage = ((ImageView) headerView.findViewById(R.id.iv_user_head));
        luckyNumberText = ((TextView) headerView.findViewById(R.id.tv_lucky_number));
        actionNumberText = ((TextView) headerView.findViewById(R.id.tv_action_number1));
        nameText = ((TextView) headerView.findViewById(R.id.tvName1));
        awardText = ((TextView) headerView.findViewById(R.id.tv_get_award));
        joinCountText = ((TextView) headerView.findViewById(R.id.tv_this_join));
        userIpText = ((TextView) headerView.findViewById(R.id.tv_user_ip));
        openTimeText = ((TextView) headerView.findViewById(R.id.tv_open_time));
        banner = ((FlyBanner) headerView.findViewById(R.id.banner));
        detailLayout = ((LinearLayout) headerView.findViewById(R.id.ll_detail));
        notAttendText = ((TextView) headerView.findViewById(R.id.tv_notAttend));
        attendLayout = ((RelativeLayout) headerView.findViewById(R.id.rl_attendLayout));
        attendCountText = ((TextView) headerView.findViewById(R.id.tv_attendCishu));
        rulesButton = ((Button) headerView.findViewById(R.id.btn_bingo_calculation_rules));
        attendNumberRecycler = ((RecyclerView) headerView.findViewById(R.id.recycler_attendNumber));

        // The three header views share this activity's onClick.
        detailLayout.setOnClickListener(this);
        attendLayout.setOnClickListener(this);
        rulesButton.setOnClickListener(this);

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole chain on every resume, including after returning from the pages opened
        // in onClick.
        loadDetail();
    }
}
