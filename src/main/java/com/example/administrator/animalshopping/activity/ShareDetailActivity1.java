/*
 * Shows a won prize and walks the winner through a fixed four-step claim flow in a RecyclerView.
 * onCreate reads the Intent extras and calls bindDetail, which builds a StepAdapter. The adapter's
 * state (0, 1 or 2) comes from the prize's receivingstate and decides what each step row shows.
 * Clicks in the rows move state forward, copy it into pageBean, rebind the rows and send the new
 * state to the server. Whether the prize name contains 充值 decides the path: step 1 either collects
 * a delivery address or confirms a use way, and step 2 either offers logistics tracking or lists
 * fetched card numbers and passwords. Every server call wraps one JSON object in an array, encodes
 * it with DataCodec and appends it to an ApiEndpoints URL.
 */
package com.example.administrator.animalshopping.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.Address;
import com.example.administrator.animalshopping.bean.CardInfo;
import com.example.administrator.animalshopping.bean.TrackBean;
import com.example.administrator.animalshopping.bean.UserslogisticsInfo;
import com.example.administrator.animalshopping.bean.PrePartInInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

/**
 * The activity itself listens only for the share and record buttons; every button inside the step
 * rows has its own anonymous listener set in bindHolder.
 */
public class ShareDetailActivity1 extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ImageView awardImage;
    private TextView nameView;
    private TextView joinNumView;
    private Button btnShare;
    private Button btnSun;
    private StepAdapter adapter;
    /**
     * Filled by loadLogistics; only its first entry is read, for the courier extras passed to
     * TrackActivity.
     */
    private List<UserslogisticsInfo> logisticsList;
    /**
     * Prize id string from the "indianaid" extra. loadCards and submitAddress parse it with
     * Integer.parseInt, and onClick passes it unchanged to ShareRecordActivity.
     */
    private String indianaId;
    /**
     * Set only by onActivityResult when the address list returns. submitAddress reads its id
     * without a null check, so an address must be picked before the submit button is pressed.
     */
    private Address address;
    /**
     * Serializable prize record from the "data" extra. initViews reads it at once, so the extra
     * must be present. The row click handlers keep its receivingstate in step with the adapter's
     * state.
     */
    private PrePartInInfo.PageBean pageBean;
    /**
     * Read from the "position" extra, default 0, and only logged.
     */
    private int position;
    /**
     * Shown in each card row before that row's own card number overwrites the same text.
     */
    private String account;
    /**
     * Last card list parsed by loadCards and shared with bindHolder. Once it is non-empty,
     * rebinding reuses it instead of fetching again. The copy listeners read it by index at click
     * time.
     */
    private List<CardInfo> cardList;

    /**
     * Removes only children tagged card_row and leaves the layout's fixed views. It walks from the
     * last index down so a removal never shifts a child still to be visited. For children [fixed,
     * row, row] it removes index 2, then index 1, and keeps index 0.
     */
    private void clearCardRows(LinearLayout cardLayout) {
        for (int k = cardLayout.getChildCount() - 1; k >= 0; k--) {
            if ("card_row".equals(cardLayout.getChildAt(k).getTag())) {
                cardLayout.removeViewAt(k);
            }
        }
    }


    /**
     * Fetches the card entries for this prize and replaces the card rows in the holder's cardLayout
     * with one card_item_layout row per entry. indianaId must be a decimal integer or
     * Integer.parseInt throws before any request is sent.
     */
    private void loadCards(final StepHolder holder){
        // The body is an array holding one object, for example [{"shopid":12,"type":1}]. It is
        // encoded and appended to the URL rather than sent as a form body.
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopid", Integer.parseInt(indianaId));
        jsonObject.addProperty("type", 1);
        jsonArray.add(jsonObject);
        // The encoded text is what goes into the URL; the log line below prints the JSON before
        // encoding.
        String param = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("ShareDetailActivity1", "requestCarPass:" + ApiEndpoints.cardPassUrl + jsonArray);

        OkHttpUtils.post().url(ApiEndpoints.cardPassUrl + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("win", e + "");
            }

            @Override
            public void onResponse(String response, int i) {
                // The body is decoded before parsing, and Gson turns it into a CardInfo list, or
                // null for an empty body.
                response = DataCodec.decode(response);
                // the response holds card numbers and passwords, so its content is not logged
                Log.i("ShareDetailActivity1", "cardresponse received");
                LayoutInflater inflater = LayoutInflater.from(GlobalApp.getContext());
                Gson gson = GsonProvider.getGson();
                Type type = new TypeToken<List<CardInfo>>() {
                }.getType();
                cardList = gson.fromJson(response, type);
                // A null or empty result leaves cardLayout as it is, including any rows already
                // shown.
                if (cardList != null && cardList.size() > 0) {
                    // Old rows are cleared first so a second response replaces the list rather
                    // than appending duplicates.
                    clearCardRows(holder.cardLayout);
                    for (int j = 0; j < cardList.size(); j++) {
                        // index is a final copy of j, so each listener reads its own card from
                        // cardList when clicked.
                        final int index = j;
                        // The row is inflated with no parent and attached by addView at the end of
                        // the iteration.
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.card_item_layout, null);
                        layout.setTag("card_row");
                        TextView copy = (TextView) layout.findViewById(R.id.tv_exchange_password_success_copy);
                        TextView copyPwd = (TextView) layout.findViewById(R.id.tv_exchange_password_success_password_copy);
                        TextView account = (TextView) layout.findViewById(R.id.tv_exchange_password_success_account);
                        TextView pw = (TextView) layout.findViewById(R.id.tv_exchange_password_success_password);
                        copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(cardList.get(index).getCzknum());
                                ToastUtil.showToast(ShareDetailActivity1.this, "已复制");

                            }
                        });
                        account.setText(ShareDetailActivity1.this.account);
                        pw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Writes this card's password into the holder's own password view,
                                // not into this row.
                                holder.passwordView.setText(cardList.get(index).getCzkpwd());
                            }
                        });
                        copyPwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                copy.setText(cardList.get(index).getCzkpwd());
                                ToastUtil.showToast(ShareDetailActivity1.this, "已复制");

                            }
                        });
                        account.setText(cardList.get(j).getCzknum());
                        pw.setText(cardList.get(j).getCzkpwd());
                        holder.cardLayout.addView(layout);
                    }

                }
            }
        });
    }


    /**
     * Fills the header from pageBean: the image comes from imgBaseUrl plus the prize's image path.
     * A new StepAdapter is installed on each call, so the rows are rebuilt from the receivingstate
     * passed in and not from an older adapter's state.
     */
    private void bindDetail(String receivingstate) {
        Glide.with(GlobalApp.getContext()).load(ApiEndpoints.imgBaseUrl + pageBean.getActivityimg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(awardImage);
        nameView.setText(pageBean.getName());
        joinNumView.setText("本期参与：" + pageBean.getGeshu() + "人次");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StepAdapter(null, ShareDetailActivity1.this, receivingstate);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reports a share to the server, with the platform name as type. Both callbacks are empty, so
     * the outcome, success or failure, is not acted on.
     */
    private void reportShare(String type) {

        JsonArray myarray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", UserPrefs.getUserId(this));
        object.addProperty("share_title", getResources().getString(R.string.app_name));
        object.addProperty("share_url", "http://www.prizeshop.example/");
        object.addProperty("type", type);
        myarray.add(object);
        String jsonarray = String.valueOf(myarray);

        String param = DataCodec.encode(jsonarray);
        Log.i("ShareDetailActivity1", "shared" + ApiEndpoints.shareCode0Url + "&data=" + param);

        // This endpoint gets "&data=" before the encoded array. The other requests append the
        // encoded text directly.
        OkHttpUtils.post().url(ApiEndpoints.shareCode0Url + "&data=" + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

            }
        });


    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. It binds the
     * views, reads the Intent extras, then calls bindDetail, which needs pageBean.
     */
    private void initViews() {
        awardImage = (ImageView) findViewById(R.id.iv_award);
        nameView = (TextView) findViewById(R.id.tv_name);
        joinNumView = (TextView) findViewById(R.id.tv_join_num);
        btnShare = (Button) findViewById(R.id.bt_share);
        btnSun = (Button) findViewById(R.id.bt_sun);
        toolbar = (Toolbar) findViewById(R.id.toolbar_share);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler1);

        btnShare.setOnClickListener(this);
        btnSun.setOnClickListener(this);

        Intent intent = getIntent();
        indianaId = intent.getStringExtra("indianaid");
        pageBean = (PrePartInInfo.PageBean) intent.getSerializableExtra("data");
        position = intent.getIntExtra("position", 0);

        Log.i("ShareDetailActivity1", "info:" + pageBean.getName() + ":::" + pageBean.getActivityimg());
        Log.i("ShareDetailActivity1", "indianaid:" + indianaId);

        Log.i("ShareDetailActivity1", "postion" + position);
        String receivingstate = pageBean.getReceivingstate();
        Log.i("ShareDetailActivity1", "receivingstate" + receivingstate);

        bindDetail(receivingstate);


    }

    /**
     * Sends the new step state for this prize's id as a GET. The "value" key carries the
     * receivingstate object and the "head" key carries the id object, for example
     * [{"value":[{"receivingstate":"2"}],"head":[{"id":7}]}]. A failure only shows a toast and
     * leaves the local state as the click set it.
     */
    private void updateReceivingState(String state) {

        JsonArray myarray = new JsonArray();
        JsonObject object = new JsonObject();
        JsonArray head_array = new JsonArray();
        JsonObject head_object = new JsonObject();
        head_object.addProperty("receivingstate", state);
        head_array.add(head_object);

        JsonArray value_array = new JsonArray();
        JsonObject value_object = new JsonObject();
        value_object.addProperty("id", Integer.parseInt(pageBean.getId()));
        value_array.add(value_object);
        object.add("value", head_array);
        object.add("head", value_array);
        myarray.add(object);
        String jsonarray = String.valueOf(myarray);

        String param = DataCodec.encode(jsonarray);
        Log.i("ShareDetailActivity1", "receipt_statec:" + ApiEndpoints.roomActivityCode2DataUrl + param);


        OkHttpUtils.get().url(ApiEndpoints.roomActivityCode2DataUrl + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("ShareDetailActivity1", "receipt_state error: " + e);
                ToastUtil.showToast(ShareDetailActivity1.this, "网络异常，状态未保存");
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i("cirlclestate:", s + "");

            }
        });


    }
    /**
     * Looks up the courier for this order and then opens TrackActivity. On an empty or null list
     * the activity still opens, just without the company extras; a network error opens nothing.
     */
    private void loadLogistics() {


        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderid", Integer.parseInt(pageBean.getId()));
        jsonObject.addProperty("type", 1);
        jsonArray.add(jsonObject);
        String param = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("ShareDetailActivity1", "userslogistics:" + ApiEndpoints.usersLogisticsCode1DataUrl + jsonArray);
        OkHttpUtils.post().url(ApiEndpoints.usersLogisticsCode1DataUrl + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("ShareDetailActivity1", "response异常: " + e);
            }

            @Override
            public void onResponse(String response, int i) {
                response = DataCodec.decode(response);
                Log.i("ShareDetailActivity1", "wuliu: " + response);
                Gson gson = GsonProvider.getGson();
                Type type = new TypeToken<List<UserslogisticsInfo>>() {
                }.getType();
                // Null when the decoded body is empty; the size check below covers that case.
                logisticsList = gson.fromJson(response, type);
                Intent intent = new Intent(ShareDetailActivity1.this, TrackActivity.class);
                if (logisticsList != null && logisticsList.size() > 0) {
                    intent.putExtra("company", logisticsList.get(0).getCompany());
                    intent.putExtra("company_code", logisticsList.get(0).getCompany_code());
                }
                startActivity(intent);

            }
        });

    }

    /**
     * Initialises ShareSDK each time before building the OnekeyShare. It sets a fixed title, text,
     * image and links, and the callback below adjusts them per platform before each share.
     */
    private void showShareDialog() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        //关闭sso授权
        oks.setTitle(getResources().getString(R.string.app_name));
        oks.setTitleUrl("http://www.prizeshop.example/dbcm.html");
        oks.setText("快来一起夺宝吧1~");
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        oks.setUrl("http://203.0.113.10:8080/idb/dbcm.html");
        oks.setComment("快来一起夺宝吧~");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.prizeshop.example/dbcm.html");

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Platform names are compared as exact strings. Each matching branch changes only
                // its own parameters, and any other platform keeps the defaults set above.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("分享文本 http://www.baidu.com");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }


                // Runs for each platform the user shares to, so each share is reported once,
                // tagged with that platform's name.
                reportShare(platform.getName());
                Log.i("ShareDetailActivity1", "platform:" + platform.getName());



            }
        });


        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Records the chosen address against this order. On a network error the flow returns to state
     * 1: pageBean, a fresh adapter built by bindDetail, and the server are all set back to 1, so
     * the submit button shows again. A reply, whatever it holds, is only decoded and logged.
     */
    private void submitAddress() {
        int user_id = UserPrefs.getUserId(this);


        JsonArray myarray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", user_id);
        object.addProperty("orderid", Integer.parseInt(indianaId));
        object.addProperty("type", 1);
        object.addProperty("addrid", address.getId());
        myarray.add(object);
        String jsonarray = String.valueOf(myarray);

        String param = DataCodec.encode(jsonarray);
        Log.i("ShareDetailActivity1", "submit_addresss:" + ApiEndpoints.usersLogisticsCode0DataUrl + jsonarray);


        // Sent as GET with the encoded array in the URL, like updateReceivingState.
        OkHttpUtils.get().url(ApiEndpoints.usersLogisticsCode0DataUrl + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("ShareDetailActivity1", "submit_address error: " + e);
                ToastUtil.showToast(ShareDetailActivity1.this, "网络异常，地址未提交");
                pageBean.setReceivingstate("1");
                bindDetail("1");
                updateReceivingState("1");
            }

            @Override
            public void onResponse(String s, int i) {
                s = DataCodec.decode(s);
                Log.e("submit_response:", s + "");
            }
        });


    }
    /**
     * A prize takes the card path when its name contains 充值. Otherwise steps 1 and 2 take the
     * delivery-address path. The prize name must be non-null.
     */
    public boolean isRecharge() {
        return pageBean.getName().contains("充值");
    }

    public boolean isNotRecharge() {
        return !isRecharge();
    }
    /**
     * Request code 2 is the address list opened from step row 1. Other codes are ignored, and so
     * is a result with no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // Stored before the row lookup, so submitAddress can use it even when the row
                    // is not on screen.
                    address = (Address) data.getSerializableExtra("address");
                    // The address step is looked up by adapter position 1. If it is not on screen,
                    // no row view is changed.
                    View addressRow = recyclerView.getLayoutManager().findViewByPosition(1);
                    if (addressRow == null) break;
                    RelativeLayout layout = (RelativeLayout) addressRow.findViewById(R.id.layout_item_address1);
                    layout.setVisibility(View.VISIBLE);
                    TextView selectView = (TextView) addressRow.findViewById(R.id.tv_select_address1);
                    TextView name = (TextView) addressRow.findViewById(R.id.tv_name1);
                    TextView mobile = (TextView) addressRow.findViewById(R.id.tv_mobile1);
                    TextView address2 = (TextView) addressRow.findViewById(R.id.tv_address1);
                    name.setText(address.getConsignee());
                    mobile.setText(address.getPhone());
                    // Shown as province, city, county and street joined by single spaces.
                    address2.setText(address.getProvince() + " " + address.getCity() + " " + address.getCounty() + " " + address.getAddress());
                    selectView.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    Log.i("ShareDetailActivity1", "address1:" + address.getAddress() + "city:" + address.getCity() + "county:" + address.getCounty());

                }
                break;

        }

    }


    @Override
    public void onClick(View v) {
        // Only the share and record buttons are matched; any other id leaves the switch without
        // action.
        switch (v.getId()) {
            case R.id.bt_share: {
                showShareDialog();
            }
            break;
            case R.id.bt_sun: {
                Intent intent = new Intent(ShareDetailActivity1.this, ShareRecordActivity.class);
                intent.putExtra("indianaid", "" + indianaId);
                startActivity(intent);

            }
            break;
        }
    }
    /**
     * Registers with the bus and the activity collector. setContentView must come before
     * initViews, whose lookups and bindDetail need the layout. The toolbar is styled only after
     * initViews has assigned it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
        setContentView(R.layout.activity_share_detail1);
        initViews();
        ActivityCollector.addActivity(this);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDetailActivity1.this.onBackPressed();
            }
        });

    }


    /**
     * All four rows inflate the same layout, so one holder keeps every view any step touches.
     * bindHolder picks which of them to change by position and state.
     */
    class StepHolder extends RecyclerView.ViewHolder {
        TextView selectAddressView;
        TextView copyNumView;
        TextView copyPwdView;
        TextView titleView;
        TextView accountView;
        TextView passwordView;
        TextView timeView;
        TextView accountTipView;
        TextView passwordTipView;
        Button confirmButton;
        Button confirmUseWayButton;
        Button submitButton;
        Button othersButton;
        RelativeLayout addressLayout;
        View useWayLayout;
        LinearLayout cardLayout;
        TextView receiverView;
        TextView mobileView;
        TextView addressView;
        ImageView statusIcon;


        public StepHolder(View itemView) {
            super(itemView);
            selectAddressView = (TextView) itemView.findViewById(R.id.tv_select_address1);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            confirmButton = (Button) itemView.findViewById(R.id.btn_confirm_receive);
            addressLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item_address1);
            submitButton = (Button) itemView.findViewById(R.id.btn_address_submit);
            othersButton = (Button) itemView.findViewById(R.id.btn_address_others);
            useWayLayout = itemView.findViewById(R.id.layout_use_way);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.layout_card);
            confirmUseWayButton = (Button) itemView.findViewById(R.id.btn_confirm_use_way);
            statusIcon = (ImageView) itemView.findViewById(R.id.ico_status);
            copyNumView = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_copy);
            copyPwdView = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_password_copy);
            accountView = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_account);
            passwordView = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_password);
            accountTipView = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_account_tip);
            passwordTipView = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_password_tip);

            receiverView = (TextView) itemView.findViewById(R.id.tv_name1);
            mobileView = (TextView) itemView.findViewById(R.id.tv_mobile1);
            addressView = (TextView) itemView.findViewById(R.id.tv_address1);


        }
    }


    /**
     * A fixed four-row adapter for the claim steps. state holds the step reached: 0 before the win
     * is confirmed, 1 after that, 2 after the address is submitted or the use way confirmed. Every
     * row reads it, so each click that changes it calls notifyDataSetChanged to redraw all four
     * rows.
     */
    class StepAdapter extends RecyclerView.Adapter {
        TrackBean track;
        Context context;
        LayoutInflater inflater;
        int state = 0;


        public StepAdapter(TrackBean track, Context context, String receivingstate) {

            this.track = track;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // An empty receivingstate counts as 0. Any other text must be a decimal integer, for
            // example "2" gives state 2, or parseInt throws while the activity is being built.
            this.state = Integer.parseInt(("".equals(receivingstate)) ? "0" : receivingstate);

        }

        public StepHolder createHolder(ViewGroup parent, int viewType) {
            // The row is inflated without the parent and so is not attached here; RecyclerView
            // attaches it.
            View view = View.inflate(context, R.layout.prize_bingo_address_confirm_item1, null);
            return new StepHolder(view);
        }


        /**
         * Sets a row from its position and the current state. Each branch changes only the views
         * it names, so other views keep whatever they already show.
         */
        public void bindHolder(final StepHolder holder, int position) {

            // Row 0, the win notice. State 0 offers the confirm button; state 1 hides it and shows
            // a time.
            if (position == 0) {
                holder.titleView.setText("恭喜您,中奖了");
                if (state == 0) {
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText("确定");
                    holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click handlers all follow the same order. Update the local
                            // state, then pageBean, then rebind all four rows, then tell the
                            // server. The UI advances even if the request later fails; the error
                            // callback only tells the user.
                            state = 1;
                            pageBean.setReceivingstate("1");
                            notifyDataSetChanged();
                            updateReceivingState(state + "");

                        }
                    });
                    holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                }
                if (state == 1) {
                    holder.statusIcon.setImageResource(R.drawable.radius_line_gray_7);
                    holder.confirmButton.setVisibility(View.GONE);
                    // The time text is set from DateUtil.now each time this row is bound while
                    // state is 1.
                    holder.timeView.setText(DateUtil.now());

                }

            } else if (position == 1) {
                // Row 1 shows the delivery address for goods and the use-way confirmation for
                // recharge prizes.
                if(isNotRecharge()) {
                    if (state == 0) {
                        holder.titleView.setText("确认收货地址");
                    }

                    if (state == 1) {
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                        holder.selectAddressView.setVisibility(View.VISIBLE);
                        // Submitting moves to state 2 before the address request is sent. It uses
                        // the address picked through onActivityResult, and submitAddress's error
                        // path sets everything back to 1.
                        holder.submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                state = 2;
                                pageBean.setReceivingstate("2");
                                notifyDataSetChanged();
                                updateReceivingState(state + "");
                                submitAddress();

                            }
                        });
                        // This button and the select text both open the address list with request
                        // code 2, which onActivityResult matches.
                        holder.othersButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShareDetailActivity1.this, MyAddressActivity.class);
                                startActivityForResult(intent, 2);
                            }
                        });

                        holder.selectAddressView.setVisibility(View.VISIBLE);
                        holder.selectAddressView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShareDetailActivity1.this, MyAddressActivity.class);
                                startActivityForResult(intent, 2);
                            }
                        });

                    }


                    if (state == 2) {
                        holder.titleView.setText("已选择使用方式");
                        holder.addressLayout.setVisibility(View.GONE);
                        holder.titleView.setText("已确认收货地址");
                        holder.statusIcon.setImageResource(R.drawable.radius_line_gray_7);

                    }


                }else {
                    if(state==0){
                        holder.titleView.setText("选择使用方式");
                    }
                    if (state == 1) {
                        holder.useWayLayout.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                        holder.confirmUseWayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                state = 2;
                                pageBean.setReceivingstate("2");
                                holder.useWayLayout.setVisibility(View.GONE);
                                notifyDataSetChanged();
                                updateReceivingState(state + "");

                            }
                        });
                    }
                    if (state == 2) {
                        holder.titleView.setText("已选择使用方式");
                        holder.statusIcon.setImageResource(R.drawable.radius_line_gray_7);

                    }
                }



            } else if (position == 2) {
                // Row 2, dispatch. For goods, a logistics button appears once state is 2.
                if (isNotRecharge()) {
                    holder.titleView.setText("等待奖品派发");

                    if (state == 2) {
                        holder.titleView.setText("奖品派发成功");
                        holder.confirmButton.setText("查看物流");
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                        holder.confirmButton.setVisibility(View.VISIBLE);
                        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadLogistics();

                            }
                        });

                    }
                } else {
                    holder.titleView.setText("等待奖品派发");

                    // For recharge prizes, state 2 shows the card list in this row's cardLayout,
                    // built from cardList the same way loadCards builds it.
                    if (state == 2) {
                        holder.titleView.setText("奖品派发成功");
                        holder.cardLayout.setVisibility(View.VISIBLE);
                        // Cleared on every bind, so rebinding after notifyDataSetChanged does not
                        // stack a second copy of the rows.
                        clearCardRows(holder.cardLayout);
                        // When no card is held yet, loadCards fills cardLayout asynchronously once
                        // its response arrives. The loop below renders any cardList already
                        // held from an earlier response.
                        if (cardList == null || cardList.isEmpty()) {
                            loadCards(holder);
                        }
                        if (cardList != null && cardList.size() > 0) {
                            for (int j = 0; j < cardList.size(); j++) {
                                final int index = j;
                                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.card_item_layout, null);
                                layout.setTag("card_row");
                                TextView copy = (TextView) layout.findViewById(R.id.tv_exchange_password_success_copy);
                                TextView copyPwd = (TextView) layout.findViewById(R.id.tv_exchange_password_success_password_copy);
                                TextView account = (TextView) layout.findViewById(R.id.tv_exchange_password_success_account);
                                TextView pw = (TextView) layout.findViewById(R.id.tv_exchange_password_success_password);
                                copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(cardList.get(index).getCzknum());
                                        ToastUtil.showToast(ShareDetailActivity1.this, "已复制");

                                    }
                                });
                                account.setText(ShareDetailActivity1.this.account);
                                pw.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.passwordView.setText(cardList.get(index).getCzkpwd());
                                    }
                                });
                                copyPwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        copy.setText(cardList.get(index).getCzkpwd());
                                        ToastUtil.showToast(ShareDetailActivity1.this, "已复制");

                                    }
                                });
                                account.setText(cardList.get(j).getCzknum());
                                pw.setText(cardList.get(j).getCzkpwd());
                                holder.cardLayout.addView(layout);
                            }

                        }

                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);

                    }
                }
            } else if (position == 3) {
                if(isNotRecharge()) {
                    holder.titleView.setText("确认收货");
                }else {
                    holder.titleView.setText("充值确认");
                }

            }
        }


        /**
         * Always four rows, whatever the state, so steps not yet reached are still listed.
         */
        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder is a StepHolder because onCreateViewHolder builds only those, so the
            // cast holds.
            bindHolder((StepHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }



}
