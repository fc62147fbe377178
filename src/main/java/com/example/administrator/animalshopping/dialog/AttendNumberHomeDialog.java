/*
 * Shows, in a dialog, a user's participation numbers for a room activity. It sends one encoded GET
 * to roomactivityrecords.do with code 1, passing the activity id, a user id (the passed-in one or
 * the stored current user), a time and flag 1. The response callback parses a GoHeadAttendNumber
 * list and fills the count, the title and a four-column grid. OK dismisses the dialog.
 */
package com.example.administrator.animalshopping.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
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
public class AttendNumberHomeDialog extends DialogFragment {
    private LRecyclerView recyclerView;
    private TextView attendCishu_tv;
    private TextView dialogName_tv;
    private Button yes_btn;

    public AttendNumberHomeDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // indianaid is sent unparsed as the "activityid" string; the other keys are "dialogName",
        // "time" and "userid1".
        String indianaid = arguments.getString("indianaid");
        final String dialogName = arguments.getString("dialogName");
        String time = arguments.getString("time");
        String userid1 = arguments.getString("userid1");

        final View view = View.inflate(GlobalApp.getContext(), R.layout.dialog_see_attend_number, null);

        recyclerView = (LRecyclerView) view.findViewById(R.id.recycler_attendNumber);
        attendCishu_tv = (TextView) view.findViewById(R.id.tv_attendCishu);
        dialogName_tv = (TextView) view.findViewById(R.id.tv_dialogName);
        yes_btn = (Button) view.findViewById(R.id.btn_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Views are bound before the request starts because the callbacks write into them.
        loadAttendNumbers(indianaid, dialogName, time, userid1);
        //按钮点击默认取消,如果在里面有监听的话,再改为消失
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return builder.create();
    }

    /**
     * 根据id加载参与号码
     */
    private void loadAttendNumbers(String indianaid, final String dialogName, String time, String userid1) {
        int currentid = UserPrefs.getUserId(getActivity());
        JsonArray activities = new JsonArray();
        JsonObject activity = new JsonObject();
        activity.addProperty("activityid", indianaid);
        // A non-empty userid1 is sent as a string, otherwise the stored current user id as a
        // number; an empty time becomes "".
        if (!TextUtils.isEmpty(userid1)) {
            activity.addProperty("userid", userid1);
        } else {
            activity.addProperty("userid", currentid);
        }
        if (!TextUtils.isEmpty(time)) {
            activity.addProperty("time", time);
        } else {
            activity.addProperty("time", "");
        }
        // flag is fixed at 1 for this dialog.
        activity.addProperty("flag", 1);
        activities.add(activity);
        String s = activities.toString();
        String data = DataCodec.encode(s);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=1" + "&data=" + data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the title is set and a toast is shown; the grid stays
                        // empty.
                        dialogName_tv.setText(dialogName);
                        ToastUtil.showToast(GlobalApp.getContext(), "加载参与号码失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String decode = DataCodec.decode(response);
                        // The decoded response is parsed directly into a list whose size becomes
                        // the count shown.
                        Gson gson = GsonProvider.getGson();
                        List<GoHeadAttendNumber> goHeadAttendNumbers = gson.fromJson(decode, new TypeToken<List<GoHeadAttendNumber>>() {
                        }.getType());
                        attendCishu_tv.setText(goHeadAttendNumbers.size() + "");

                        dialogName_tv.setText(dialogName);

                        // Pull-to-refresh is disabled and the numbers are laid out four per row,
                        // with the adapter wrapped for LRecyclerView.
                        recyclerView.setPullRefreshEnabled(false);

                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

                        AttendNumberDialogAdapter adapter = new AttendNumberDialogAdapter(goHeadAttendNumbers);

                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

                        recyclerView.setAdapter(lRecyclerViewAdapter);

                    }
                });

    }
}
