/*
 * Shows a confirmation dialog, which the back key cannot close, for adding a commodity as a room
 * activity. It is filled from the fragment arguments with the name, the price, points worth five
 * times the price and a current price 15% above it. Pressing add first fetches a time from
 * DateUtil. submit then checks the agreement box and asks the server for the room's state-0
 * activities: three or more stop the add, none sends it at once, and otherwise
 * checkDuplicateAndAdd queries by category and calls addCommodity only on an empty result. A
 * successful add shows a toast, dismisses the dialog and posts an EventData with content
 * "AddCommodityDialog" on the BusProvider bus.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.CalculateDetailActivity;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.HomeRunningInfo;
import com.example.administrator.animalshopping.bean.SonCommodityInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Description： 添加商品确认的对话框
 */

public class AddCommodityDialog extends DialogFragment {
    public static String TAG = "AddCommodityDialog";
    private View view;

    private TextView originalPrice_tv;//原价
    private TextView currentPrice_tv;//现价
    private TextView name_tv;
    private TextView jifen_tv;
    private TextView rule_tv;
    private ImageView headPic_iv;
    private CheckBox cb_agree;
    private Button add_btn;
    private Button cancel_btn;
    /**
     * commodityName, homeid, id and categoryId are read from the arguments in onCreateDialog and
     * are only used later by the request builders; homeid must be an integer string because the
     * add payload parses it, and categoryId likewise because the duplicate query parses it.
     */
    private String commodityName;
    private String homeid;
    private String id;
    private String categoryId;
    /**
     * A fresh EventData is created each time one is posted, so this field only holds the last
     * event sent.
     */
    private EventData eventData;
    /**
     * The marked-up price sent as "prizequota"; it is re-read from currentPrice_tv before each
     * add, so the text view is the value that counts.
     */
    private int prizequota;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments with keys "name", "price", "homeid", "id", "typeId" and
        // "ImageBeanList"; a null bundle or list throws here or at the size() check below.
        Bundle arguments = getArguments();
        commodityName = arguments.getString("name");

        String price = arguments.getString("price");
        homeid = arguments.getString("homeid");
        id = arguments.getString("id");
        categoryId = arguments.getString("typeId");
        arguments.getString("pictrue");
        // Unchecked cast of the serialized list; each element's type must parse as an int or image
        // loading throws NumberFormatException.
        List<SonCommodityInfo.ImgBean> ImageBeanList = (List<SonCommodityInfo.ImgBean>) arguments.getSerializable("ImageBeanList");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With cancel disabled, the back key cannot close the dialog; only the cancel button or a
        // successful add does.
        setCancelable(false);
        //获得需要显示的视图
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_commodity, null);
        builder.setView(view);

        // initView must run before the checkbox and buttons are touched below, since those fields
        // are null until it binds them.
        initView();
        // Sets the add button's initial text colour to match the checkbox; the listener keeps it
        // in step, but the button stays clickable either way and submit does the real check.
        if (cb_agree.isChecked()) {
            add_btn.setTextColor(getResources().getColor(R.color.gray_checked));
        } else {
            add_btn.setTextColor(getResources().getColor(R.color.gray_common));
        }
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    add_btn.setTextColor(getResources().getColor(R.color.gray_checked));
                } else {
                    add_btn.setTextColor(getResources().getColor(R.color.gray_common));
                }
            }
        });
        name_tv.setText(commodityName);
        originalPrice_tv.setText(price);
        // Points are five times the integer price, e.g. price "20" gives 100; a non-integer price
        // string throws NumberFormatException while the dialog is built.
        int jifen = Integer.parseInt(price) * 5;
        jifen_tv.setText("举办活动获取" + jifen + "积分.");

        // Each image whose type is 0 is loaded into headPic_iv; a later load into the same view
        // replaces an earlier one, so the last type-0 image is the one shown.
        if (ImageBeanList.size() > 0) {
            for (int i = 0; i < ImageBeanList.size(); i++) {
                int anInt = Integer.parseInt(ImageBeanList.get(i).getType());
                if (anInt == 0) {

                    Glide.with(GlobalApp.getContext())
                            .load(ApiEndpoints.imgBaseUrl + ImageBeanList.get(i).getPicname())
                            .placeholder(R.mipmap.ic_error)
                            .error(R.mipmap.ic_error)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)       //设置缓存
                            .into(headPic_iv);
                }
            }
        }
        // Current price is price plus 15%, rounded by Math.round (half up): 20 gives 23.0 and so
        // 23, 10 gives 11.5 and so 12.
        int aInt = Integer.parseInt(price);
        double aa = aInt * 0.15;
        //四舍五入
        double ccc = aInt + aa;
        long round = Math.round(ccc);
        currentPrice_tv.setText(round + "");


        //保存currentPrice_tv中的值
        prizequota = Integer.parseInt(currentPrice_tv.getText().toString());

        // The rule link opens CalculateDetailActivity with webType 3.
        rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalApp.getContext(), CalculateDetailActivity.class);
                intent.putExtra("webType", 3);
                startActivity(intent);
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add needs a start time, so it waits for DateUtil's callback; by then the
                // fragment may be detached, hence the null activity check, and submit is moved
                // onto the UI thread because it reads the checkbox and shows toasts.
                DateUtil.getInstance().requestTime(new DateUtil.TimeListener() {
                    @Override
                    public void getTime(final String time) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //点击之后如果判断成功,直接调取添加商品的方法
                                submit(time);

                            }
                        });
                    }
                });
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without any request.
                getDialog().dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 添加前,检查是不是同样的活动或者活动已经超过三个
     */
    private void submit(final String time) {
        // Without the agreement box checked nothing is sent and only a toast is shown.
        if (cb_agree.isChecked() == true) {

            // First query (code=1) sends roomid as a string with state 0 and returns the room's
            // matching activities as a JSON list, "[]" when there are none.
            JsonArray activities = new JsonArray();
            JsonObject activity = new JsonObject();
            activity.addProperty("roomid", homeid);
            activity.addProperty("state", 0);
            activities.add(activity);
            String params = activities.toString();
            String data = DataCodec.encode(params);
            String url = ApiEndpoints.baseUrl + "/roomactivity.do?code=1" + "&data=" + data;
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            Log.e("添加商品失败", e + "");
                            ToastUtil.showToast(GlobalApp.getContext(), "添加商品失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // The decoded response is compared with "[]" exactly; any other text
                            // is parsed as a list of HomeRunningInfo.
                            String json = DataCodec.decode(response);
                            //返回的json为”[]”时
                            if (!("[]".equals(json))) {
                                Gson gson = GsonProvider.getGson();
                                List<HomeRunningInfo> sonCommodityInfos = gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<HomeRunningInfo>>() {
                                }.getType());

                                // Three or more existing activities block the add; this branch
                                // also posts the "AddCommodityDialog" event before the toast. Two
                                // or fewer go on to the duplicate check.
                                if (sonCommodityInfos.size() >= 3) {
                                    eventData = new EventData();
                                    eventData.setContent("AddCommodityDialog");
                                    BusProvider.getBus().post(eventData);

                                    ToastUtil.showToast(GlobalApp.getContext(), "最多只能添加三个");
                                } else {
                                    checkDuplicateAndAdd(time);
                                }

                            } else {

                                // With no running activities there can be no duplicate, so the
                                // duplicate query is skipped and the add is sent inline. The
                                // payload and failure toast match addCommodity.
                                prizequota = Integer.parseInt(currentPrice_tv.getText().toString());

                                JsonArray activities = new JsonArray();
                                JsonObject activity = new JsonObject();
                                // roomid is sent as a number in add payloads but as a string in
                                // the query payloads.
                                activity.addProperty("roomid", Integer.parseInt(homeid));
                                // The qualified field is needed because the enclosing callback's
                                // int parameter named id shadows the commodity id field.
                                activity.addProperty("typeid", AddCommodityDialog.this.id);
                                activity.addProperty("name", commodityName);
                                activity.addProperty("prizequota", prizequota);
                                // unitprice is fixed at 1 and starttime is the time fetched before
                                // submit was called.
                                activity.addProperty("unitprice", 1);
                                activity.addProperty("starttime", time);
                                activity.addProperty("state", 0);
                                activities.add(activity);
                                String params = activities.toString();
                                String data = DataCodec.encode(params);
                                // code=0 is the add request; code=1 above is the query.
                                String url = ApiEndpoints.baseUrl + "/roomactivity.do?code=0" + "&data=" + data;
                                OkHttpUtils
                                        .get()
                                        .url(url)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                                Log.e("添加商品失败", e + "");
                                                ToastUtil.showToast(GlobalApp.getContext(), "添加商品失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                String json = DataCodec.decode(response);
                                                Log.e("添加商品成功", json);
                                                ToastUtil.showToast(GlobalApp.getContext(), "添加商品成功");
                                                //对于请求成功做出处理
                                                getDialog().dismiss();

                                                eventData = new EventData();
                                                eventData.setContent("AddCommodityDialog");
                                                BusProvider.getBus().post(eventData);
                                            }

                                        });
                            }
                        }
                    });

        } else {
            ToastUtil.showToast(GlobalApp.getContext(), "请同意相关规则");
        }
    }

    /**
     * 添加商品
     */
    private void addCommodity(String time) {
        //保存currentPrice_tv中的值
        prizequota = Integer.parseInt(currentPrice_tv.getText().toString());

        // Builds the same payload as the inline add in submit: numeric roomid, the commodity id as
        // typeid, name, prizequota, unitprice 1, the fetched start time and state 0.
        JsonArray activities = new JsonArray();
        JsonObject activity = new JsonObject();
        activity.addProperty("roomid", Integer.parseInt(homeid));
        activity.addProperty("typeid", id);
        activity.addProperty("name", commodityName);
        activity.addProperty("prizequota", prizequota);
        activity.addProperty("unitprice", 1);
        activity.addProperty("starttime", time);
        activity.addProperty("state", 0);
        activities.add(activity);

        String params = activities.toString();
        String data = DataCodec.encode(params);
        String url = ApiEndpoints.baseUrl + "/roomactivity.do?code=0" + "&data=" + data;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Failure is logged and shown as a toast; the dialog stays open.
                        Log.e("添加商品失败", e + "");
                        ToastUtil.showToast(GlobalApp.getContext(), "添加商品失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The decoded reply is not checked; any response counts as success.
                        String s = DataCodec.decode(response);
                        //对于请求成功做出处理

                        eventData = new EventData();
                        eventData.setContent("AddCommodityDialog");
                        BusProvider.getBus().post(eventData);

                        ToastUtil.showToast(GlobalApp.getContext(), "添加商品成功");
                        getDialog().dismiss();
                    }

                });
    }

    /**
     * 先检查重复,然后再添加
     */
    private void checkDuplicateAndAdd(final String time) {
        // Duplicate query (code=1) matches the room, typeid parsed from categoryId, and state 0; a
        // category already present in the room returns a non-empty list.
        JsonArray activities = new JsonArray();
        JsonObject activity = new JsonObject();
        activity.addProperty("roomid", homeid);
        activity.addProperty("typeid", Integer.parseInt(categoryId));
        activity.addProperty("state", 0);
        activities.add(activity);
        String params = activities.toString();
        String data = DataCodec.encode(params);
        String url = ApiEndpoints.baseUrl + "/roomactivity.do?code=1" + "&data=" + data;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("添加商品失败", e + "");
                        ToastUtil.showToast(GlobalApp.getContext(), "添加商品失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Any decoded text other than "[]" is treated as a duplicate and blocks
                        // the add; an empty list leads to addCommodity with the same start time.
                        String json = DataCodec.decode(response);
                        //返回的json为”[]”时
                        if (!("[]".equals(json))) {
                            ToastUtil.showToast(GlobalApp.getContext(), "不能重复添加同一个商品");
                        } else {
                            addCommodity(time);
                        }
                    }
                });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Binds the widgets from the inflated dialog view; view must already be set, as
        // onCreateDialog does before calling this.
        cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
        currentPrice_tv = (TextView) view.findViewById(R.id.tv_xianjia);
        originalPrice_tv = (TextView) view.findViewById(R.id.tv_yuanjia);
        name_tv = (TextView) view.findViewById(R.id.tv_name);
        headPic_iv = (ImageView) view.findViewById(R.id.iv_headPic);
        add_btn = (Button) view.findViewById(R.id.btn_add);
        cancel_btn = (Button) view.findViewById(R.id.btn_cancel);
        jifen_tv = (TextView) view.findViewById(R.id.tv_get_jifen);
        rule_tv = (TextView) view.findViewById(R.id.tv_readRule);
    }
}
