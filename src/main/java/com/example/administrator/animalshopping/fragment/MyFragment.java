/*
 * Shows the signed-in user's account page: avatar, nickname, display ID, coin balance and points,
 * plus entry points to records, address, sharing, messages and settings. Views are found and wired
 * once in onCreateView through initViews, and must exist before either loader runs. Each onResume
 * shows the cached profile JSON, then either opens the login screen or fetches a fresh profile,
 * and separately fetches the balance. Profile results pass through handleUserInfo, which fills the
 * header on the UI thread and keeps the parsed list in a field for the avatar and header click
 * handlers.
 */
package com.example.administrator.animalshopping.fragment;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.CoinRecordActivity;
import com.example.administrator.animalshopping.activity.ExchangeActivity;
import com.example.administrator.animalshopping.activity.IntegralRecordActivity;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MessageActivity;
import com.example.administrator.animalshopping.activity.MyAddressActivity;
import com.example.administrator.animalshopping.activity.MyDuobaoRecordActivity;
import com.example.administrator.animalshopping.activity.PersonInfoActivity;
import com.example.administrator.animalshopping.activity.RechargeActivity;
import com.example.administrator.animalshopping.activity.RedPackageActivity;
import com.example.administrator.animalshopping.activity.SettingActivity;
import com.example.administrator.animalshopping.activity.SignInActivity;
import com.example.administrator.animalshopping.activity.SunShareActivity;
import com.example.administrator.animalshopping.activity.WinRecordActivity;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.HttpClientUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * One listener, this fragment, serves most tappable views, routed by view ID in onClick; the
 * avatar and the user header row get their own listeners only after profile data arrives.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private RelativeLayout userLayout;
    private ImageView settingImage;
    private ImageView headImage;
    private TextView nicknameView;
    private TextView idView;
    private TextView coinView;
    private TextView integralView;
    private TextView redPackageView;
    private TextView coinRecordView;
    private TextView integralRecordView;
    private Button rechargeButton;
    private TextView luckyRecordView;
    private TextView duobaoRecordView;
    private TextView addressView;
    private TextView shaidanView;
    private TextView settingView;
    private TextView msgView;
    private TextView nameView;
    private TextView noNetworkView;
    private NestedScrollView scrollView;
    private TextView exchangeView;

    /**
     * Replaced wholesale by each handleUserInfo call; element 0 is the only entry read, both for
     * display and for the extras handed to the profile screen.
     */
    List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Reused by every navigation branch; each branch assigns a fresh Intent before starting it.
     */
    private Intent intent;
    private String headUrl;
    SharedPreferences preferences;
    /**
     * Read from the "sp" preferences in loadUserInfo, where 0 sends the user to the login screen.
     */
    private int loginState;
    /**
     * Overwritten by both loaders: loadUserInfo reads it from the "sp" preferences, loadBalance
     * from UserPrefs.
     */
    private int userId;


    /**
     * Looks up every view from rootView, so it must run after the layout is inflated and before
     * any loader touches these fields.
     */
    private void initViews(){
        userLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user);
        // Server, sign-in and invite views are kept as locals because they need only a click
        // listener, never a later update.
        TextView tvServer = (TextView) rootView.findViewById(R.id.tv_server);
        settingView = (TextView) rootView.findViewById(R.id.tv_setting);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head_pictrue);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        noNetworkView = (TextView) rootView.findViewById(R.id.tv_no_network);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nest_scroll);
        luckyRecordView = (TextView) rootView.findViewById(R.id.tv_lucky_record);
        duobaoRecordView = (TextView) rootView.findViewById(R.id.tv_duobao_record);
        addressView = (TextView) rootView.findViewById(R.id.tv_get_address);
        shaidanView = (TextView) rootView.findViewById(R.id.tv_shaidan);
        rechargeButton = (Button) rootView.findViewById(R.id.bt_recharge);
        coinView = (TextView) rootView.findViewById(R.id.tv_coin);
        integralView = (TextView) rootView.findViewById(R.id.tv_integral);
        redPackageView = (TextView) rootView.findViewById(R.id.tv_red_package);
        TextView tvSign = (TextView) rootView.findViewById(R.id.tv_sign_in);
        settingImage = (ImageView) rootView.findViewById(R.id.iv_settting);
        coinRecordView = (TextView) rootView.findViewById(R.id.tv_coinRecord);
        integralRecordView = (TextView) rootView.findViewById(R.id.tv_integralRecord);
        TextView tvInivite = (TextView) rootView.findViewById(R.id.tv_inivite);
        msgView = (TextView)rootView.findViewById(R.id.tv_msg);
        nicknameView = (TextView)rootView.findViewById(R.id.tv_nickname);
        idView = (TextView)rootView.findViewById(R.id.tv_id);
        exchangeView = (TextView) rootView.findViewById(R.id.tv_exchange);

        tvSign.setOnClickListener(this);
        // The switch in onClick has no case for the avatar ID, so tapping it does nothing until
        // handleUserInfo installs its own listener.
        headImage.setOnClickListener(this);
        luckyRecordView.setOnClickListener(this);
        duobaoRecordView.setOnClickListener(this);
        shaidanView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        redPackageView.setOnClickListener(this);
        coinRecordView.setOnClickListener(this);
        integralRecordView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        tvServer.setOnClickListener(this);
        tvInivite.setOnClickListener(this);
        msgView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
    }

    /**
     * Builds a share sheet whose text carries an invite code equal to the stored user ID plus
     * 800000; for a user ID of 25 the text shows 800025.
     */
    private void showInviteDialog(){
        int userId = UserPrefs.getUserId(getActivity());
        // The share SDK is initialised here before the OnekeyShare object is built and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("云夺购");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.shop.example/dbcm.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我的邀请码是："+(userId+800000)+",点击下载<云夺购>!");
        // Image and link shared on platforms that use them, alongside the title link set above.
        oks.setImageUrl("http://203.0.113.10:8080/cwmb/img/ydg.png");
        oks.setUrl("http://203.0.113.10:8080/idb/dbcm.html");

        // comment是我对这条分享的评论，仅在人人网使用
        oks.setComment("示例商城");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.shop.example/dbcm.html");

        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Parses a JSON array of UserInfo and uses only its first element; callers pass either cached
     * text or a fresh server reply. The avatar URL is built before the detach check, while all
     * view updates are posted through runOnUiThread so this can be called from a network callback.
     */
    private void handleUserInfo(String result){
        Gson gson = new Gson();
        Type listType = new TypeToken<List<UserInfo>>() {
        }.getType();

        userInfos = gson.fromJson(result, listType);

        headUrl = ApiEndpoints.imgBaseUrl +userInfos.get(0).getHpicname();

        Activity activity = getActivity();
        // The fragment may be detached when a late reply arrives; with no activity there is no UI
        // thread to post to, so nothing is shown.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty server nickname falls back to the last nickname saved in the "sp"
                // preferences (or a default label), passed through PhoneMasker before display.
                if ("".equals(userInfos.get(0).getNickname())) {
                    //昵称
                    preferences = GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
                    String nick_name = preferences.getString("nickName", "默认名称");
                    String nickName = PhoneMasker.maskPhone(nick_name);

                    nicknameView.setText(nickName);

                    //id
                    String id = userInfos.get(0).getId();
                    // The displayed ID is the numeric server ID plus 800000, so ID "7" shows as
                    // "800007"; an empty ID shows a fixed label instead.
                    idView.setText("".equals(id)?"无ID":(Integer.parseInt(id)+800000)+"");
                } else {
                    String nickName = userInfos.get(0).getNickname();
                    nicknameView.setText(nickName);
                    //id
                    String id = userInfos.get(0).getId();
                    idView.setText("".equals(id)?"无ID":(Integer.parseInt(id)+800000)+"");
                    // The nickname is saved only when the server supplied a non-empty one, so the
                    // fallback branch always shows the last real nickname seen.
                    preferences = GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
                    preferences.edit().putString("nickName",nickName).apply();
                }
                //用户图片
                Glide.with(GlobalApp.getContext())
                        .load(headUrl)
                        .placeholder(R.drawable.default_personal_image)
                        .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())})
                        .into(headImage);
                // Replaces the fragment-wide listener set in initViews; both handlers read
                // userInfos at tap time, so they pass the most recent profile, not the one current
                // when they were attached.
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent();
                        intent.putExtra("user",userInfos.get(0));
                        intent.putExtra("nickName",userInfos.get(0).getNickname());
                        intent.setClass(GlobalApp.getContext(), PersonInfoActivity.class);
                        startActivity(intent);
                    }
                });
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent();
                        intent.putExtra("user",userInfos.get(0));
                        intent.putExtra("nickName",userInfos.get(0).getNickname());
                        intent.setClass(GlobalApp.getContext(), PersonInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * Inflates a custom dialog; the phone number is taken from the dialog's own text view when the
     * call button is tapped.
     */
    private void showCallDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_call_us,null);
        final Button callTelphoneBtn = (Button) view.findViewById(R.id.dialog_btn_call_telphone);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_btn_call_cancel);
        final TextView telephoneText = (TextView) view.findViewById(R.id.dialog_tv_call_telphone);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        callTelphoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                dialog.dismiss();
                //跳转到拨号界面，同时传递电话号码
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + telephoneText.getText().toString()));
                startActivity(dialIntent);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //加载用户信息
    private void loadUserInfo() {
        // Cached profile text is shown first so the header fills before the network reply; an
        // empty cache skips this step.
        String cacheResult = ConfigPrefs.getString(GlobalApp.getContext(), "person_info", "");
        if (!TextUtils.isEmpty(cacheResult)) {
            handleUserInfo(cacheResult);
        }

        preferences = GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        loginState = preferences.getInt("state", 0);
        Log.i("ContentValues", "login_state" + loginState);
        // True when the stored state is 0, which is the case that opens the login screen instead
        // of fetching the profile.
        boolean is_login = loginState == 0;
        if (is_login) {
            Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            //获取个人信息
            userId = preferences.getInt("userid", 0);
            // Request body is a JSON array holding the user ID, encoded by DataCodec and sent as
            // the "data" form field.
            String encodedResult = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", String.valueOf(userId))));

            FormBody requestBody = new FormBody.Builder()
                    .add("data", encodedResult)
                    .build();
            HttpClientUtil.post(ApiEndpoints.usersCode1Url, requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The reply is DataCodec-encoded and must be decoded before it is inspected or
                    // parsed.
                    String responseBody = response.body().string();
                    String result = DataCodec.decode(responseBody);
                    Log.i("ContentValues", "url:" + result);
                    // A reply containing the text "Apache Tomcat" or an empty JSON array is
                    // treated as no profile and sends the user to login; any other reply is cached
                    // under "person_info" and displayed.
                    if (result.contains("Apache Tomcat") ||
                                        "[]".equals(result)) {
                        Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ConfigPrefs.putString(GlobalApp.getContext(), "person_info", result);
                        handleUserInfo(result);
                    }

                }
            });
        }
    }

    //加载余额信息
    private void loadBalance() {
        // Runs on every resume regardless of login state, using the user ID stored in UserPrefs.
        userId = UserPrefs.getUserId(getActivity());
        String encodedResult = DataCodec.encode(JsonUtil.buildJsonArray("id", userId).toString());
        // Same endpoint as the profile request, but the encoded ID travels as a "data" query
        // parameter on a GET.
        String url = ApiEndpoints.usersCode1Url + "&data=" + encodedResult;
        Log.i("ContentValues", "rechargeurl:" + url);


        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        ToastUtil.showToast(GlobalApp.getContext(), "余额加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ContentValues", "response:" + response);
                        String result = DataCodec.decode(response);
                        // An empty array leaves both balance views unchanged; otherwise only the
                        // first record's money and reputation fields are used.
                        if (!"[]".equals(result)) {
                            Type listType = new TypeToken<List<UserInfo>>() {
                            }.getType();
                            List<UserInfo> allBalanceList = GsonProvider.getGson().fromJson(result, listType);
                            String totalMoney = allBalanceList.get(0).getTotalmoney();
                            String reputation = allBalanceList.get(0).getReputation();
                            // Empty money shows "0"; any other value is cut to its whole part, so
                            // "128.75" shows "128".
                            if ("".equals(totalMoney)) {
                                coinView.setText("0");
                            }else {
                                coinView.setText(parseWholeAmount(totalMoney)+"");
                            }
                            // Reputation is shown as the raw string; null or empty shows "0".
                            if (reputation == null || "".equals(reputation)) {
                                integralView.setText("0");

                            } else {
                                integralView.setText(reputation);
                            }

                        }
                    }
                });
    }


    //解析钱数，去除.后面的数字，取整数
    public int parseWholeAmount(String totalMoney) {
        // Keeps everything before the first dot and parses it as an int: "12.50" gives 12, "300"
        // gives 300, and "-3.9" gives -3 because the cut truncates toward zero.
        int indexOf = totalMoney.indexOf(".");
        String substring = indexOf < 0 ? totalMoney : totalMoney.substring(0, indexOf);

        return Integer.parseInt(substring);
    }

    /*判断网络连接是否正常*/
    public boolean isNetworkAvailable(Context context) {
        // A null context, or no active network, both report false; otherwise the active network's
        // availability decides.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen or dialog; the settings icon and the settings text both open
        // SettingActivity.
        switch (view.getId()){
            //充值
            case R.id.bt_recharge:
                intent = new Intent(GlobalApp.getContext(), RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exchange:
                intent = new Intent(getContext(),ExchangeActivity.class);
                startActivity(intent);
                break;
            //签到
            case R.id.tv_sign_in:
                intent = new Intent(GlobalApp.getContext(), SignInActivity.class);
                startActivity(intent);
                break;
            //设置
            case R.id.iv_settting:
                intent = new Intent(GlobalApp.getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            //中奖记录
            case R.id.tv_lucky_record:
                intent = new Intent(GlobalApp.getContext(), WinRecordActivity.class);
                startActivity(intent);
                break;
            //云夺购记录
            case R.id.tv_duobao_record:
                intent = new Intent(GlobalApp.getContext(), MyDuobaoRecordActivity.class);
                startActivity(intent);
                break;
            //云币记录
            case R.id.tv_coinRecord:
                intent = new Intent(getContext(), CoinRecordActivity.class);
                startActivity(intent);
                break;
            //积分记录
            case R.id.tv_integralRecord:
                intent = new Intent(getContext(), IntegralRecordActivity.class);
                startActivity(intent);
                break;
            //红包
            case R.id.tv_red_package:
                intent = new Intent(GlobalApp.getContext(), RedPackageActivity.class);
                startActivity(intent);
                break;
            //晒单分享
            case R.id.tv_shaidan:
                intent = new Intent(GlobalApp.getContext(), SunShareActivity.class);
                // Passes false for "all" so the share screen is opened for this user's own
                // entries.
                intent.putExtra("all",false);
                startActivity(intent);
                break;
            //收货地址
            case R.id.tv_get_address:
                intent = new Intent(GlobalApp.getContext(), MyAddressActivity.class);
                // Passes false for "isselect" so the address list opens for managing addresses
                // rather than choosing one.
                intent.putExtra("isselect",false);
                startActivity(intent);
                break;
            //客服
            case R.id.tv_server:
                showCallDialog();
                break;
            case R.id.tv_setting:
                intent = new Intent(getContext(),SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_inivite:
                showInviteDialog();
                break;
            case R.id.tv_msg:
                intent = new Intent(getContext(),MessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view; initViews then wires every view before the first onResume.
        rootView = inflater.inflate(R.layout.fragment_my, null);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loaders run on every resume, so returning from login, recharge or profile edits
        // refreshes the header and balance.
        loadUserInfo();
        loadBalance();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page becomes visible while already resumed; onResume itself never
        // toggles the offline views, so they change only through this hint.
        if(!isVisibleToUser || !isResumed()){
            return;
        }
        // Swaps the whole scroll area for the no-network message when there is no available
        // connection, and back again once one is present.
        if(!isNetworkAvailable(GlobalApp.getContext())){
            noNetworkView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }else {
            scrollView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
        }

    }
}
