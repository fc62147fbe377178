/*
 * Lets the user change their nickname, starting from the value passed in the launching intent
 * under "nickName". The back icon closes the screen, the clear row empties the field, and Save
 * posts the trimmed text to the user-update endpoint. The request is one list entry whose "head"
 * holds the user id and whose "value" holds the nickname, and both are stored as JSON text. It is
 * run through DataCodec.encode and sent as form field "data". Only a decoded reply of "1" saves
 * the nickname to the "sp" preferences and hands it back to the caller with RESULT_OK.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.HttpClientUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class EditInfoActivity extends AppCompatActivity{
    private EditText nickEd;
    /**
     * Set in onCreate before initViews runs, because initViews copies it into the field. It is
     * null when the launching intent carries no "nickName" extra.
     */
    private String nickName;

    private void initViews() {

        ImageView backImg = (ImageView) findViewById(R.id.back_image);
        nickEd = (EditText) findViewById(R.id.et_txt);
        LinearLayout llClear = (LinearLayout) findViewById(R.id.ll_clear);
        TextView tvSave = (TextView) findViewById(R.id.tv_save);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditInfoActivity.this.finish();
            }
        });
        nickEd.setText(nickName);
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clearing empties the field in place, so pressing Save afterwards sends an empty
               // nickname.
               nickEd.getText().clear();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickName();
            }
        });
    }

    private void saveNickName() {
        // The head array keys the update by the stored user id, converted to text.
        JsonArray array = JsonUtil.buildJsonArray("id", String.valueOf(UserPrefs.getUserId(this)));

        List<Map<String, String>> list = new ArrayList<>();//存放类型为Map对的List
        Map<String, String> map = new HashMap<>();
        map.put("nickname",nickEd.getText().toString().trim());
        list.add(map);
        // The nickname map is serialized here on its own, so the outer map below holds it as a
        // string and not as a nested object.
        String thevalue = JsonUtil.toJson(list);

        List<Map<String, String>> list1 = new ArrayList<>();//整个外框
        Map<String, String> map1 = new HashMap<>();
        map1.put("head", String.valueOf(array));
        map1.put("value", thevalue);
        list1.add(map1);

        String json = JsonUtil.toJson(list1);
        // The whole outer list is encoded before sending, and the server reply is decoded the same
        // way in onResponse.
        String data = DataCodec.encode(json);
        FormBody formBody = new FormBody.Builder()
                .add("data", data)
                .build();

       HttpClientUtil.post(ApiEndpoints.updateUserUrl, formBody, new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               ToastUtil.showToast(getApplicationContext(), "无法与服务器进行连接");
           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
               // The body is read once and decoded. Any result other than exactly "1" counts as
               // failure and leaves the preferences and result untouched.
               if (!"1".equals(DataCodec.decode(response.body().string()))) {
                   ToastUtil.showToast(getApplicationContext(), "修改失败");
                   return;
               }
               // Preferences change only after the server confirms, so the stored nickname never
               // runs ahead of the server copy.
               SharedPreferences.Editor edit = getSharedPreferences("sp", MODE_PRIVATE).edit();

               edit.putInt("state",1);
               edit.putString("nickName",nickEd.getText().toString().trim());
               // commit writes synchronously before the result is set and the screen finishes.
               edit.commit();
               //保存成功后才把新昵称交回
               Intent intent=new Intent();
               // The field is read again when the reply arrives, so the value returned is the
               // field's text at that moment.
               intent.putExtra("nickname",nickEd.getText().toString().trim());
               setResult(RESULT_OK,intent);

               finish();
           }
       });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        nickName = intent.getStringExtra("nickName");

        initViews();
    }
}
