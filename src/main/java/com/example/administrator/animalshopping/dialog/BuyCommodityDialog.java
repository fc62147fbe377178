/*
 * A purchase dialog that reads the goods id and the remaining stock from its arguments, lets the
 * user pick an amount, and sends a cart entry to the server when the add button is pressed. The
 * entry is built as JSON, passed through DataCodec.encode and posted as the data query parameter.
 * When the server replies, the dialog shows a toast, posts an EventData on the shared bus,
 * dismisses itself and finishes the host activity. The dialog cannot be cancelled, so it closes
 * only through the cancel button or a server reply.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.view.EditAmoutView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BuyCommodityDialog extends DialogFragment {

    public static String TAG = "BuyCommodityDialog";
    private Button alipayButton;
    private Button cancelButton;
    private String goodsId;
    private int userId;
    private String roomId;
    /**
     * Latest amount shown in the amount view, kept in step by the change listener and by the
     * button that fills in the whole remaining count.
     */
    private int purchaseCount;

    //加入购物车
    private void addToCart() {
        // The user id comes from the stored preferences, not from the "userid" argument held in
        // userId.
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userid);
        // Integer.parseInt throws NumberFormatException unless the "id" argument is a plain
        // integer, so the dialog must be created with a numeric id.
        jsonObject.addProperty("indianaid", Integer.parseInt(goodsId));
        jsonObject.addProperty("spnumber", 10);
        jsonObject.addProperty("state", 1);
        jsonObject.addProperty("type", "1");
        jsonArray.add(jsonObject);

        // The server expects a one-element array holding the entry, serialised to text before
        // encoding.
        String s = String.valueOf(jsonArray);
        String data = DataCodec.encode(s);

        Log.i(TAG, "addcar:" + ApiEndpoints.indianaCartCode0Url + "&data=" + data);
        OkHttpUtils
                .post()
                .url(ApiEndpoints.indianaCartCode0Url + "&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("添加失败", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("btn_add被点击...", response);
                        ToastUtil.showToast(GlobalApp.getContext(),"添加成功");

                        EventData eventData = new EventData();
                        eventData.setContent("add_indianna_shop_car");
                        BusProvider.getBus().post(eventData);

                        // Any reply reaches this point; after the toast and the bus event, the
                        // dialog closes and the host activity finishes, which closes that screen
                        // as well.
                        dismiss();
                        getActivity().finish();
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        goodsId = arguments.getString("id");
        roomId = arguments.getString("roomid");
        userId = arguments.getInt("userid");
        // The remaining stock caps the amount view through setGoods_storage, and the full-amount
        // button writes it in.
        final int remain = arguments.getInt("shengYu");

        View view = View.inflate(GlobalApp.getContext(), R.layout.dialog_buy_commodity, null);
        alipayButton = (Button) view.findViewById(R.id.btn_alipay);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        final EditAmoutView amountView = (EditAmoutView) view.findViewById(R.id.amount_view_buy);

        Button baoWeiButton = (Button) view.findViewById(R.id.btn_baoWei);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back presses and taps outside the dialog are ignored, so only the buttons and a server
        // reply close it.
        setCancelable(false);
        builder.setView(view);

        // Read once at start so purchaseCount holds the view's initial value before any change
        // event arrives.
        purchaseCount = amountView.getEditNum();

        baoWeiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountView.setEditNum(remain);
                // Reads the amount back from the view instead of using remain directly, so
                // purchaseCount holds whatever the view ended up showing.
                purchaseCount = amountView.getEditNum();
            }
        });

        amountView.setGoods_storage(remain);
        amountView.setOnAmountChangeListener(new EditAmoutView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount, boolean hasFocus) {
                purchaseCount = amount;
            }
        });

        //加入购物车
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
        //取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return builder.create();
    }
}
