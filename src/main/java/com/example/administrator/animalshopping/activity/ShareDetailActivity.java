/*
 * Shows the outcome of one won prize and walks the user through its claim steps. The prize is the
 * entry at index "position" in the serialized HallWinInfo passed in the intent. PrizeAdapter draws
 * four fixed step rows, and one shared state value (0, 1 or 2, seeded from the entry's
 * receivingstate) decides what each row shows. Each step advance updates the in-memory entry,
 * posts an EventData on the bus and sends the new state through updateReceiptState. Prizes whose
 * name lacks "充值" go through address selection (MyAddressActivity, request code 1), submitAddress
 * and a logistics lookup that opens TrackActivity; prizes whose name has "充值" choose a use way and
 * then load card numbers and passwords with showCardList. Every request sends a JSON array passed
 * through DataCodec.encode and appended to the endpoint URL, and every response body used here
 * goes through DataCodec.decode.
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
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.Address;
import com.example.administrator.animalshopping.bean.CardInfo;
import com.example.administrator.animalshopping.bean.EndedDetailInfo;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.HallWinInfo;
import com.example.administrator.animalshopping.bean.TrackBean;
import com.example.administrator.animalshopping.bean.UserslogisticsInfo;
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

public class ShareDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView awardImage;
    private TextView nameView;
    private TextView joinNumView;
    private Button shareButton;
    private Button sunButton;
    private Toolbar toolbar;
    /**
     * Recreated by each setupDetail call, so its state always restarts from the receivingstate
     * string passed there; submitAddress's error path relies on this to roll the steps back.
     */
    private PrizeAdapter adapter;
    /**
     * Set only in onActivityResult from the MyAddressActivity result; submitAddress reads its id
     * as addrid.
     */
    private Address address;
    /**
     * Taken from the "indianaid" extra; showCardList and submitAddress pass it through
     * Integer.parseInt, so it must hold a decimal integer there.
     */
    private String indianaId;
    private RecyclerView recyclerView;
    private HallWinInfo hallWinInfo;
    /**
     * Index into hallWinInfo.getPage() from the "position" extra, default 0. Inside
     * PrizeAdapter.bindItem a parameter of the same name hides it, which is why the click handlers
     * there write ShareDetailActivity.this.position.
     */
    private int position;
    /**
     * Replaced by every showCardList response; the copy and reveal listeners index into it when
     * clicked, so they read whichever list arrived last.
     */
    private List<CardInfo> cardList;
    private List<UserslogisticsInfo> logisticsList;
    private String cardAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindViews, because bindViews looks up views and, through
        // setupDetail and loadEndedDetail, starts loading and network work during onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        BusProvider.getBus().register(this);
        //添加当前Activity到Activity管理栈
        ActivityCollector.addActivity(this);
        bindViews();
        // The toolbar field is only filled by bindViews, so the navigation icon and listener can
        // only be set after it.
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    //获取兑换密码
    private void showCardList(final ItemViewHolder holder) {
        // Requests the card list for this prize as [{"shopid": indianaId as int, "type": 0}] and
        // rebuilds the card rows in the given holder's cardLayout from the reply; a failed request
        // only logs, so rows added earlier stay.
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("shopid", Integer.parseInt(indianaId));
        object.addProperty("type", 0);
        jsonArray.add(object);
        String param = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("ShareDetailActivity", "requestCarPass:" + ApiEndpoints.czkCode1DataUrl + param);
        OkHttpUtils.post()
                .url(ApiEndpoints.czkCode1DataUrl + param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("win", "" + e);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String data = DataCodec.decode(response);
                        Log.i("ShareDetailActivity", "cardresponse:" + data);
                        Gson gson = GsonProvider.getGson();
                        //解析填充列表（注意解析列表一定要指明解析的类型TypeToken<>......）
                        Type listType = new TypeToken<List<CardInfo>>() {
                        }.getType();
                        LayoutInflater inflater = LayoutInflater.from(GlobalApp.getContext());
                        cardList = gson.fromJson(data, listType);
                        // Walks backward so removing a child does not shift the ones not yet
                        // checked. Only children tagged "cardItem" are removed, so the layout's
                        // own static views survive and repeated binds do not stack duplicate rows.
                        for (int k = holder.cardLayout.getChildCount() - 1; k >= 0; k--) {
                            if ("cardItem".equals(holder.cardLayout.getChildAt(k).getTag())) holder.cardLayout.removeViewAt(k);
                        }
                        // A null or empty parse result leaves cardLayout with no card rows after
                        // the removal above.
                        if (cardList != null && cardList.size() > 0) {
                            for (int j = 0; j < cardList.size(); j++) {
                                LinearLayout cardItem = (LinearLayout) inflater.inflate(R.layout.card_item_layout, null);
                                cardItem.setTag("cardItem");
                                TextView tv_exchange_password_success_copy = (TextView) cardItem.findViewById(R.id.tv_exchange_password_success_copy);
                                TextView tv_exchange_password_success_password_copy = (TextView) cardItem.findViewById(R.id.tv_exchange_password_success_password_copy);
                                TextView tvAccount = (TextView) cardItem.findViewById(R.id.tv_exchange_password_success_account);
                                TextView tvPassword = (TextView) cardItem.findViewById(R.id.tv_exchange_password_success_password);
                                // The listeners run later, so each one keeps its own index copy to
                                // find its card in cardList at click time.
                                final int finalJ = j;
                                tv_exchange_password_success_copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies the card number (getCzknum) of this row's card to
                                        // the clipboard.
                                        cmb.setText(cardList.get(finalJ).getCzknum());
                                        ToastUtil.showToast(ShareDetailActivity.this, "已复制");
                                    }
                                });
                                // The account text is overwritten further down with the card
                                // number, so this value does not stay on screen.
                                tvAccount.setText(cardAccount);
                                tvPassword.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Writes the password into the holder's cardPasswordText,
                                        // a view found in the row layout itself, not in the
                                        // inflated card item.
                                        holder.cardPasswordText.setText(cardList.get(finalJ).getCzkpwd());
                                    }
                                });
                                tv_exchange_password_success_password_copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(cardList.get(finalJ).getCzkpwd());
                                        ToastUtil.showToast(ShareDetailActivity.this, "已复制");
                                    }
                                });
                                // The account text ends up showing the card number and the
                                // password text shows the password directly in each card item.
                                tvAccount.setText(cardList.get(j).getCzknum());
                                tvPassword.setText(cardList.get(j).getCzkpwd());
                                holder.cardLayout.addView(cardItem);
                            }
                        }

                    }
                });
    }

    //填充详情内容
    private void setupDetail(String receivingstate) {

        // Loads imgBaseUrl plus the entry's image path; with the application context the load is
        // not tied to this activity's lifecycle, and SOURCE caches the downloaded original on
        // disk.
        Glide.with(GlobalApp.getContext())
                .load(ApiEndpoints.imgBaseUrl + hallWinInfo.getPage().get(position).getIndianaimg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(awardImage);

        nameView.setText(hallWinInfo.getPage().get(position).getName());
        // For example, a geshu of 35 shows "本期参与：35人次".
        joinNumView.setText("本期参与：" + hallWinInfo.getPage().get(position).getGeshu() + "人次");

        // Each call installs a new layout manager and a new PrizeAdapter, so every row is rebuilt
        // from the given receivingstate and a null TrackBean.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrizeAdapter(null, this, receivingstate);
        recyclerView.setAdapter(adapter);

    }

    private void bindViews() {
        // Views are found first, then the intent extras are read, because setupDetail at the end
        // needs hallWinInfo, position and the views.
        awardImage = (ImageView) findViewById(R.id.iv_award);
        nameView = (TextView) findViewById(R.id.tv_name);
        joinNumView = (TextView) findViewById(R.id.tv_join_num);
        shareButton = (Button) findViewById(R.id.bt_share);
        sunButton = (Button) findViewById(R.id.bt_sun);
        toolbar = (Toolbar) findViewById(R.id.toolbar_share);
        // Only the share button routes to this activity's onClick; the sun button gets its own
        // listener below.
        shareButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler);
        indianaId = getIntent().getStringExtra("indianaid");
        hallWinInfo = (HallWinInfo) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        // An empty string here becomes step 0 in PrizeAdapter; any other value must parse as an
        // integer.
        String receivingstate = hallWinInfo.getPage().get(position).getReceivingstate();
        Log.i("ShareDetailActivity", "receivingstate:" + receivingstate);
        // A non-empty indianasun list means a share post already exists: the button is made
        // unclickable, greyed and relabelled, and no listener is attached. Otherwise a tap opens
        // ShareRecordActivity with the indianaid extra.
        if (hallWinInfo.getPage().get(position).getIndianasun().size()>0){
            sunButton.setClickable(false);
            sunButton.setBackgroundResource(R.drawable.radius_line_gray_5);
            sunButton.setText("已晒单");
        }else {
            sunButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShareDetailActivity.this, ShareRecordActivity.class);
                    intent.putExtra("indianaid","" + indianaId);
                    startActivity(intent);
                }
            });
        }

        setupDetail(receivingstate);
        loadEndedDetail();
    }

    //分享统计
    private void reportShare(String type) {
        // Sends one share-statistics record (user id, app name as title, a fixed share URL,
        // platform name as type) to shareCode0Url, attached after "&data="; both callbacks are
        // empty, so the reply and any failure are ignored.
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", UserPrefs.getUserId(this));
        object.addProperty("share_title", getResources().getString(R.string.app_name));
        object.addProperty("share_url", "http://www.share.example/");
        object.addProperty("type", type);
        jsonArray.add(object);
        String param = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("ShareDetailActivity", "shared" + ApiEndpoints.shareCode0Url + "&data=" + param);

        OkHttpUtils.post()
                .url(ApiEndpoints.shareCode0Url + "&data=" + param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {

                    }
                });

    }

    private void loadEndedDetail() {
        // Requests the ended-round detail for indianaId from indiana.do with code=1; the reply is
        // decoded and parsed into a List<EndedDetailInfo> inside the callback, and a failure is
        // ignored.
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", "" + indianaId)));
        Log.e("AwardDetailRequest_IP", ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + data);
        OkHttpUtils.post()
                .url(ApiEndpoints.baseUrl + "/indiana.do?code=1&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String data1 = DataCodec.decode(response.toString());
                        Log.i("ShareDetailActivity", "decodestirng" + data1);
                        List<EndedDetailInfo> endedDetailInfo = new Gson().fromJson(data1, new TypeToken<List<EndedDetailInfo>>() {
                        }.getType());
                    }
                });
    }

    private void loadLogistics() {
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        // The order id sent here is the page entry's own id, not indianaId; like indianaId, it
        // must parse as an integer.
        object.addProperty("orderid", Integer.parseInt((hallWinInfo.getPage().get(position).getId())));
        object.addProperty("type", 0);
        jsonArray.add(object);
        String param = DataCodec.encode(String.valueOf(jsonArray));
        // The log line shows the JSON before encoding, while the request carries the encoded form.
        Log.i("ShareDetailActivity", "userslogistics:" + ApiEndpoints.usersLogisticsCode1DataUrl + jsonArray);
        OkHttpUtils.post()
                .url(ApiEndpoints.usersLogisticsCode1DataUrl + param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        String data = DataCodec.decode(s);
                        Log.i("ShareDetailActivity", "wuliu: " + data);
                        //初始化Gson
                        Gson gson = GsonProvider.getGson();
                        //解析填充列表（注意解析列表一定要指明解析的类型TypeToken<>......）
                        logisticsList = gson.fromJson(data, new TypeToken<List<UserslogisticsInfo>>() {
                        }.getType());
                        // TrackActivity opens on every successful reply; only the first logistics
                        // entry supplies company and company_code, and a null or empty list opens
                        // it without those extras.
                        Intent intent = new Intent(ShareDetailActivity.this, TrackActivity.class);
                        if (logisticsList != null && logisticsList.size() > 0) {
                            Log.i("ShareDetailActivity", "company:" + logisticsList.get(0).getCompany() + "::company_code" + logisticsList.get(0).getCompany_code());
                            intent.putExtra("company", logisticsList.get(0).getCompany());
                            intent.putExtra("company_code", logisticsList.get(0).getCompany_code());
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request only logs, so no TrackActivity opens.
                        Log.i("ShareDetailActivity", "response异常: " + e);
                    }
                });

    }

    private void showShareDialog() {

        // The SDK is initialised on every dialog open, just before the OnekeyShare builder is set
        // up.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getResources().getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.share.example/dbcm.html");
        // text是分享文本
        oks.setText("快来一起夺宝吧1~");
        //分享网络图片
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        // url是分享的链接
        oks.setUrl("http://203.0.113.10:8080/idb/dbcm.html");
        // comment是对这条分享的评论
        oks.setComment("快来一起夺宝吧~");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.share.example/dbcm.html");

        // 按平台调整分享内容，并上报分享统计
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Each branch matches one platform by its exact name and replaces only that
                // platform's parameters; platforms without a branch share the defaults set above.
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setText("分享文本 http://www.baidu.com");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageData(
                            BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setImageData(
                            BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_logo));
                }

                // The statistics report is sent from this customization callback, so it goes out
                // once per platform the callback runs for, whatever the outcome of the share.
                reportShare(platform.getName());
                Log.i("ShareDetailActivity", "platform:" + platform.getName());
            }
        });
        oks.show(this);
    }

    //提交地址
    private void submitAddress() {
        // Sends the chosen address as [{"userid", "orderid": indianaId as int, "type": 0,
        // "addrid"}] with GET. By the time this runs the step has already moved to 2 and been
        // reported.
        int userId = UserPrefs.getUserId(this);
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("userid", userId);
        object.addProperty("orderid", Integer.parseInt((indianaId)));
        object.addProperty("type", 0);
        object.addProperty("addrid", address.getId());
        jsonArray.add(object);
        String param = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("ShareDetailActivity", "submit_addresss:" + ApiEndpoints.usersLogisticsCode0DataUrl + jsonArray);
        OkHttpUtils.get()
                .url(ApiEndpoints.usersLogisticsCode0DataUrl + param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(ShareDetailActivity.this, "地址提交失败，请重试");
                        // Rolls back to step 1: marks the entry "1", rebuilds the adapter at state
                        // 1, and postStateChange then posts state 1 and sends "1", overriding the
                        // "2" sent before this request.
                        hallWinInfo.getPage().get(position).setReceivingstate("1");
                        setupDetail("1");
                        adapter.postStateChange();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // A reply of any content counts as done; it is only decoded and logged.
                        Log.e("submit_response:", "" + DataCodec.decode(response));
                    }
                });
    }

    //修改订单状态
    public void updateReceiptState(String statue) {
        // Sends the step as [{"value": [{"receivingstate": statue}], "head": [{"id": entry id as
        // int}]}] to indianaCode2DataUrl with GET. For example, after the confirm tap at step 0,
        // statue is "1". A failure only shows a toast; the local state is not rolled back.
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        JsonArray value = new JsonArray();
        JsonObject state = new JsonObject();
        state.addProperty("receivingstate", statue);
        value.add(state);
        JsonArray head = new JsonArray();
        JsonObject id = new JsonObject();
        id.addProperty("id", Integer.parseInt(hallWinInfo.getPage().get(position).getId()));
        head.add(id);
        object.add("value", value);
        object.add("head", head);
        jsonArray.add(object);
        String param = DataCodec.encode(String.valueOf(jsonArray));
        Log.i("ShareDetailActivity", "receipt_state:" + ApiEndpoints.indianaCode2DataUrl + jsonArray);
        OkHttpUtils.get()
                .url(ApiEndpoints.indianaCode2DataUrl + param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showToast(ShareDetailActivity.this, "网络异常，状态未保存");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("sharedetail:", "" + DataCodec.decode(response));
                    }
                });
    }

    public boolean isRecharge() {
        // Chooses the branch for rows 1 to 3 of PrizeAdapter: true when the prize name contains
        // "充值".
        return hallWinInfo.getPage().get(position).getName().contains("充值");
    }

    public boolean isNotRecharge() {
        return !isRecharge();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, used by both address buttons in row 1; the result code
        // is ignored, and any non-null data is taken as a chosen address.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The address is kept even when the row view below is missing, so
                    // submitAddress can still use it.
                    address = (Address) data.getSerializableExtra("address");
                    Log.i("ShareDetailActivity", "address:" + address.getAddress() + "city:" + address.getCity() + "county:" + address.getCounty());

                    // The address row is looked up by adapter position 1. If it is not on screen,
                    // no row view is changed.
                    View addressRow = recyclerView.getLayoutManager().findViewByPosition(1);
                    // findViewByPosition returns null for a row that is not laid out, so nothing
                    // is shown in that case.
                    if (addressRow == null) break;
                    RelativeLayout addressLayout = (RelativeLayout) addressRow.findViewById(R.id.layout_item_address);
                    TextView selectAddressView = (TextView) addressRow.findViewById(R.id.tv_select_address);
                    addressLayout.setVisibility(View.VISIBLE);
                    selectAddressView.setVisibility(View.GONE);
                    TextView nameText = (TextView) addressRow.findViewById(R.id.tv_name);
                    TextView  mobileText = (TextView) addressRow.findViewById(R.id.tv_mobile);
                    TextView addressText = (TextView) addressRow.findViewById(R.id.tv_address);
                    nameText.setText(address.getConsignee());
                    mobileText.setText(address.getPhone());
                    // For example, province A, city B, county C and street D show as "A B C D".
                    addressText.setText(address.getProvince() + " " + address.getCity() + " " + address.getCounty() + " " +address.getAddress());

                }

                break;

            default:
                break;
        }
    }

    /**
     * Draws four fixed step rows from one shared state value: 0 for not confirmed, 1 for confirmed
     * and waiting for an address or use way, and 2 for address or use way done. Every click that
     * changes state writes the same value into the page entry, rebinds all rows and calls
     * postStateChange.
     */
    class PrizeAdapter extends RecyclerView.Adapter {
        /**
         * Holds the holder created most recently, whichever row it ends up bound to.
         */
        ItemViewHolder currentHolder;
        Context context;
        TrackBean trackBean;
        LayoutInflater inflater;
        int state = 0;

        public PrizeAdapter(TrackBean trackBean, Context context, String receivingstate) {
            this.trackBean = trackBean;
            this.context = context;
            // Maps the receivingstate string to a step, for example "" to 0 and "2" to 2; a null
            // or non-numeric string makes Integer.parseInt throw a NumberFormatException.
            state = Integer.parseInt("".equals(receivingstate) ? "0" : receivingstate);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Posts an EventData with content "step", the current state as type and the activity's
         * position, then sends the same state to the server through updateReceiptState.
         */
        private void postStateChange() {
            EventData eventData = new EventData();
            eventData.setContent("step");
            eventData.setType(state);
            eventData.setPositon(position);
            BusProvider.getBus().post(eventData);
            Log.i("ShareDetailActivity", "type:" + state + "::postion：" + position);
            updateReceiptState(state + "");
        }

        @Override
        public int getItemCount() {
            // The row count is fixed at four; bindItem chooses each row's content by its adapter
            // position, 0 to 3.
            return 4;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemViewHolder createItemHolder(final ViewGroup parent, int viewType) {
            // Every row uses the same layout; bindItem only changes text, icons and visibility,
            // and any view a branch does not touch keeps whatever the reused holder showed last.
            View view = View.inflate(context, R.layout.prize_bingo_address_confirm_item, null);
            currentHolder = new ItemViewHolder(view);
            return currentHolder;
        }

        public void bindItem(final ItemViewHolder holder, final int position) {
            // Row 0 is the win confirmation: at state 0 its button moves everything to step 1, and
            // from state 1 on the button is hidden and the time shown.
            if (position == 0) {
                holder.titleText.setText("恭喜您,中奖了");
                if (state == 0) {
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText("确定");
                    holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The step changes before notifyDataSetChanged so the rebind already
                            // draws step 1; postStateChange then reports the new value.
                            state = 1;
                            hallWinInfo.getPage().get(ShareDetailActivity.this.position).setReceivingstate("1");
                            notifyDataSetChanged();
                            postStateChange();

                        }
                    });

                    holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                }

                if (state == 1) {
                    holder.statusIcon.setImageResource(R.drawable.radius_line_gray_7);
                    holder.confirmButton.setVisibility(View.GONE);
                    // The time is read when the row binds, so it shows the bind moment, not when
                    // the step was confirmed.
                    holder.timeText.setText(DateUtil.now());
                }

            } else if (position == 1) {
                // Row 1 is address selection for prizes whose name lacks "充值" and use-way
                // selection for the others.
                if (isNotRecharge()) {
                    if (state == 0) {
                        holder.titleText.setText("确认收货地址");
                    }

                    if (state == 1) {
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                        holder.selectAddressText.setVisibility(View.VISIBLE);
                        // Both the select text and the "other address" button open
                        // MyAddressActivity with request code 1; the result is handled in
                        // onActivityResult.
                        holder.selectAddressText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShareDetailActivity.this, MyAddressActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        });
                        holder.submitAddressButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                state = 2;
                                hallWinInfo.getPage().get(ShareDetailActivity.this.position).setReceivingstate("2");
                                notifyDataSetChanged();
                                postStateChange();
                                // The step is advanced and reported before the address request is
                                // sent. A failed request moves the step back to 1.
                                submitAddress();
                            }
                        });

                        holder.otherAddressButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShareDetailActivity.this, MyAddressActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        });
                    }

                    if (state == 2) {
                        holder.titleText.setText("已选择使用方式");
                        // This assignment replaces the one just above, so the row shows "已确认收货地址".
                        holder.titleText.setText("已确认收货地址");
                        holder.addressLayout.setVisibility(View.GONE);
                        holder.statusIcon.setImageResource(R.drawable.radius_line_gray_7);
                    }

                } else {
                    if (state == 0) {
                        holder.titleText.setText("选择使用方式");
                    }

                    if (state == 1) {
                        holder.useWayLayout.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                        // Confirming the use way moves to step 2 with no request other than the
                        // state update sent by postStateChange.
                        holder.confirmUseWayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                state = 2;
                                hallWinInfo.getPage().get(ShareDetailActivity.this.position).setReceivingstate("2");
                                holder.useWayLayout.setVisibility(View.GONE);
                                notifyDataSetChanged();
                                postStateChange();
                            }
                        });
                    }

                    if (state == 2) {
                        holder.titleText.setText("已选择使用方式");
                        holder.timeText.setText(DateUtil.now());
                        holder.statusIcon.setImageResource(R.drawable.radius_line_gray_7);
                    }
                }

            } else if (position == 2) {
                //非充值奖品可查看物流，充值奖品显示卡密
                if (isNotRecharge()) {
                    // The waiting title is set on every bind and replaced only at step 2.
                    holder.titleText.setText("等待奖品派发");
                    if (state == 2) {
                        holder.titleText.setText("奖品派发成功");
                        holder.confirmButton.setText("查看物流");
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                        holder.confirmButton.setVisibility(View.VISIBLE);

                        // At step 2 the button looks up logistics, and loadLogistics opens the
                        // tracking screen when a reply arrives.
                        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadLogistics();
                            }
                        });
                    }
                } else {
                    holder.titleText.setText("等待奖品派发");
                    if (state == 2) {
                        holder.titleText.setText("奖品派发成功");
                        holder.cardLayout.setVisibility(View.VISIBLE);
                        // The card list is requested on every bind of this row while the step is
                        // 2. Each response replaces the card rows in cardLayout.
                        showCardList(holder);
                        holder.statusIcon.setImageResource(R.drawable.radius_line_red_3);
                    }
                }

            } else if (position == 3) {
                // Row 3 only shows a title chosen by prize type; no state changes its content.
                if (isNotRecharge()) {
                    holder.titleText.setText("确认收货");
                } else {
                    holder.titleText.setText("充值确认");
                }
            }
        }
    }

    /**
     * Looks up the views of the shared row layout once per holder, so bindItem and showCardList
     * can reach them; showCardList writes revealed passwords into cardPasswordText.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout addressLayout;
        Button otherAddressButton;
        Button confirmButton;
        Button submitAddressButton;

        ImageView statusIcon;
        TextView selectAddressText;
        TextView titleText;
        TextView timeText;
        View useWayLayout;
        LinearLayout cardLayout;
        Button confirmUseWayButton;

        TextView cardNumCopyText;
        TextView cardPwdCopyText;
        TextView cardAccountText;
        TextView cardPasswordText;
        TextView cardAccountTipText;
        TextView cardPasswordTipText;

        TextView nameText;
        TextView mobileText;
        TextView addressText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectAddressText = (TextView) itemView.findViewById(R.id.tv_select_address);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            confirmButton = (Button) itemView.findViewById(R.id.btn_confirm_receive);
            addressLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item_address);
            submitAddressButton = (Button) itemView.findViewById(R.id.btn_address_submit);
            otherAddressButton = (Button) itemView.findViewById(R.id.btn_address_others);
            useWayLayout = itemView.findViewById(R.id.layout_use_way);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.layout_card);
            confirmUseWayButton = (Button) itemView.findViewById(R.id.btn_confirm_use_way);
            statusIcon = (ImageView) itemView.findViewById(R.id.ico_status);

            cardNumCopyText = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_copy);
            cardPwdCopyText = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_password_copy);
            cardAccountText = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_account);
            cardPasswordText = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_password);
            cardAccountTipText = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_account_tip);
            cardPasswordTipText = (TextView) itemView.findViewById(R.id.tv_exchange_password_success_password_tip);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            mobileText = (TextView) itemView.findViewById(R.id.tv_mobile);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    @Override
    public void onClick(View v) {
        // Only bt_share is routed here, and it opens the share dialog.
        switch (v.getId()) {
            case R.id.bt_share:
                showShareDialog();
                break;
        }
    }

}
