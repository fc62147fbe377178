/*
 * Shows a product's picture-and-text detail as a vertical stack of images. onCreate reads an int
 * "typeid", encodes it with DataCodec into the query string of a GET to pictext.do, and on reply
 * decodes the body with DataCodec before Gson turns it into a list of picture records. Each record
 * becomes a new ImageView appended to the ll_pics layout, so pictures appear in the order the
 * server lists them. A failed request only shows a toast and leaves the layout empty.
 */
package com.example.administrator.animalshopping.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.PicAndTextDetailInfo;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 图文详情：按商品类型 typeid 取图片列表，按顺序整宽显示。
 */
public class PicAndTextDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_and_text_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pic_text);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous callback can add views to it when the reply arrives.
        final LinearLayout picLayout = (LinearLayout) findViewById(R.id.ll_pics);

        // Defaults to 0 when the starter passes no "typeid".
        int typeId = getIntent().getIntExtra("typeid", 0);
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("typeid", typeId)));
        OkHttpUtils.get().url(ApiEndpoints.baseUrl + "/pictext.do?code=1&data=" + data).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(PicAndTextDetailActivity.this, "无法与服务器进行连接");
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is decoded first. Gson then needs the TypeToken to learn the list's
                // element type, because a class literal for List<PicAndTextDetailInfo> cannot be
                // written.
                List<PicAndTextDetailInfo> pics = GsonProvider.getGson().fromJson(DataCodec.decode(response), new TypeToken<List<PicAndTextDetailInfo>>() {
                }.getType());
                for (PicAndTextDetailInfo pic : pics) {
                    ImageView image = new ImageView(PicAndTextDetailActivity.this);
                    // With adjustViewBounds, a full-width view whose height wraps its content
                    // takes a height that follows the picture's aspect ratio instead of leaving
                    // blank bands.
                    image.setAdjustViewBounds(true);
                    picLayout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Each picture name is relative to the image base URL and is joined to it
                    // without a separator.
                    Glide.with(PicAndTextDetailActivity.this).load(ApiEndpoints.imgBaseUrl + pic.getPicname()).into(image);
                }
            }
        });
    }
}
