/*
 * Shows the user's profile screen from data passed in the starting Intent. onCreate reads a
 * serialized UserInfo under "user" and a nickname string under "nickName", loads the avatar, and
 * wires three clicks: back finishes, the avatar opens a full-size viewer, and the nickname opens
 * an editor for a result with request code 1. onActivityResult writes the edited name back into
 * the same TextView, which is why that view is kept in a field.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.example.administrator.animalshopping.util.ApiEndpoints;

/**
 * 个人信息：头像点开大图，昵称点开 EditInfoActivity 修改，返回后显示新昵称。
 */
public class PersonInfoActivity extends AppCompatActivity {
    private TextView nickNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // The "user" extra must be present. Its picture name is joined to the image base URL with
        // no separator, so hpicname is a path relative to that base.
        UserInfo user = (UserInfo) getIntent().getSerializableExtra("user");
        final String headUrl = ApiEndpoints.imgBaseUrl + user.getHpicname();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_person_info);
        toolbar.setNavigationIcon(R.drawable.ico_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView headImage = (ImageView) findViewById(R.id.iv_head);
        // The placeholder drawable shows until Glide finishes loading the remote image.
        Glide.with(this).load(headUrl).placeholder(R.drawable.default_personal_image).into(headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInfoActivity.this, BigImageActivty.class);
                // The viewer gets the full URL under "user_head", not the bare picture name.
                intent.putExtra("user_head", headUrl);
                startActivity(intent);
            }
        });

        nickNameView = (TextView) findViewById(R.id.tv_nickname);
        nickNameView.setText(getIntent().getStringExtra("nickName"));
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInfoActivity.this, EditInfoActivity.class);
                intent.putExtra("title", "修改昵称");
                // The editor is seeded with what the view shows now, so after an earlier edit it
                // receives the edited name rather than the starting extra.
                intent.putExtra("nickName", nickNameView.getText().toString());
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the name. Any other result, such as backing out of the editor,
        // keeps the current text.
        if (resultCode == RESULT_OK) {
            nickNameView.setText(data.getStringExtra("nickname"));
        }
    }
}
