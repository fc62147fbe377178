/*
 * Shows, in a dialog, the participation numbers a user holds in one record. The user is either the
 * one passed in the arguments or the stored current user. onCreateDialog binds the views and
 * starts one encoded GET to indianaRecords.do with code 9. The response callback then fills the
 * count, the title and a four-column grid from the returned GoHeadAttendNumber list, and the OK
 * button just dismisses.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.adapter.AttendNumberDialogAdapter;
import com.example.administrator.animalshopping.bean.GoHeadAttendNumber;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 参与号码
 */
public class AttendNumberDialog extends DialogFragment {
    private LRecyclerView recyclerView;
    private TextView attendCishu_tv;
    private TextView dialogName_tv;
    private Button yes_btn;

    /**
     * Set only by a successful response parse; null until the request returns.
     */
    private List<GoHeadAttendNumber> goHeadAttendNumbers;

    public AttendNumberDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expected keys are "indianaid" (must parse as an int), "dialogName", "time", "userid1"
        // and "flag"; a null bundle throws here.
        Bundle arguments = getArguments();
        String indianaid = arguments.getString("indianaid");
        final String dialogName = arguments.getString("dialogName");
        String time = arguments.getString("time");
        String userid1 = arguments.getString("userid1");
        String flag = arguments.getString("flag");
        Log.e("AttendNumberDialog", indianaid + dialogName + time + userid1);

        final View view = View.inflate(GlobalApp.getContext(), R.layout.dialog_see_attend_number, null);

        recyclerView = (LRecyclerView) view.findViewById(R.id.recycler_attendNumber);
        attendCishu_tv = (TextView) view.findViewById(R.id.tv_attendCishu);
        dialogName_tv = (TextView) view.findViewById(R.id.tv_dialogName);
        yes_btn = (Button) view.findViewById(R.id.btn_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // The request is started before the dialog is created; the fields bound above must be set
        // first because the callbacks write into them later.
        loadAttendNumbers(indianaid, dialogName, time, userid1, flag);
        //按钮点击默认取消,如果在里面有监听的话,再改为消失
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getChildCount();

                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == itemCount - 1 && totalItemCount > 0) {
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (goHeadAttendNumbers != null) {
                }
            }
        });
        return builder.create();
    }

    /**
     * 根据id加载参与号码
     */
    private void loadAttendNumbers(final String indianaid, final String dialogName, String time, String userid1, String flag) {
        // A non-empty userid1 is sent as a string; otherwise the stored current user id is sent as
        // a number.
        int currentid = UserPrefs.getUserId(getActivity());
        JsonArray activities = new JsonArray();
        JsonObject activity = new JsonObject();
        if (!TextUtils.isEmpty(userid1)) {
            activity.addProperty("userid", userid1);
        } else {
            activity.addProperty("userid", currentid);
        }
        // A missing or empty time is sent as "".
        if (!TextUtils.isEmpty(time)) {
            activity.addProperty("time", time);
        } else {
            activity.addProperty("time", "");
        }
        // Only the presence of flag matters: any non-empty value sends 0, and null or "" sends 1;
        // the argument's own value is never sent.
        if (!TextUtils.isEmpty(flag)) {
            activity.addProperty("flag", 0);
        } else {
            activity.addProperty("flag", 1);
        }
        activity.addProperty("indianaid", Integer.parseInt(indianaid));
        activities.add(activity);
        String s = activities.toString();
        String data = DataCodec.encode(s);
        // This url embeds the raw JSON and is only logged; the request below uses the encoded
        // data.
        String url=ApiEndpoints.baseUrl+"/indianaRecords.do?code=9&data="+s;

        Log.i("AttendNumberDialog","AttendNumberDialogUrl："+url);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/indianaRecords.do?code=9" + "&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the title is still set, the grid stays empty and a toast
                        // reports the error.
                        Log.e("AttendNumberDialog", "request failed", e);
                        dialogName_tv.setText(dialogName);
                        ToastUtil.showToast(GlobalApp.getContext(), "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        Log.e("AttendNumber_decode", decode);
                        // A decoded "错误" or empty string ends the callback with the views left
                        // unfilled.
                        if ("错误".equals(decode) || TextUtils.isEmpty(decode)) {
                            return;
                        }
                        Gson gson = GsonProvider.getGson();
                        goHeadAttendNumbers = gson.fromJson(decode, new TypeToken<List<GoHeadAttendNumber>>() {
                        }.getType());
                        // Gson can yield null for input such as "null", so the list is checked
                        // before use.
                        if (goHeadAttendNumbers == null) {
                            return;
                        }
                        // The count shown is the number of entries returned.
                        attendCishu_tv.setText(goHeadAttendNumbers.size() + "");

                        dialogName_tv.setText(dialogName);

                        // Pull-to-refresh is turned off and the numbers are shown four per row;
                        // LRecyclerView takes the plain adapter wrapped in an
                        // LRecyclerViewAdapter.
                        recyclerView.setPullRefreshEnabled(false);

                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

                        AttendNumberDialogAdapter adapter = new AttendNumberDialogAdapter(goHeadAttendNumbers);

                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

                        recyclerView.setAdapter(lRecyclerViewAdapter);
                    }
                });

    }

}
