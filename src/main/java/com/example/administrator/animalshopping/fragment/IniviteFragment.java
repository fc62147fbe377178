/*
 * Shows a screen whose invite button opens the ShareSDK one-key share dialog. The share text
 * embeds the signed-in user's id from UserPrefs as the invite code. The title, links, comment and
 * site fields are fixed values.
 */
package com.example.administrator.animalshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.util.UserPrefs;

public class IniviteFragment extends Fragment{
  /**
   * ShareSDK is initialised on every call before the share is built.
   */
  private void showShare(){
    int userid= UserPrefs.getUserId(getActivity());
    ShareSDK.initSDK(getActivity());
    OnekeyShare oks = new OnekeyShare();
//关闭sso授权
    oks.disableSSOWhenAuthorize();
// title标题
    oks.setTitle("云夺购");
// titleUrl是标题的网络链接
    oks.setTitleUrl("http://www.share.example/dbcm.html");
// text是分享文本，包含邀请码
    oks.setText("云夺购很多很多奖品等你来抢，我在云夺购等你哦！我的邀请码是："+userid+"点击下载<云夺购>");
    oks.setImageUrl("");
    oks.setUrl("http://203.0.113.10:8080/idb/dbcm.html");
// comment是对这条分享的评论
    oks.setComment("示例单位");
// site是分享此内容的网站名称
    oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址
    oks.setSiteUrl("http://www.share.example/dbcm.html");
// 启动分享GUI
    oks.show(getActivity());
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_inivite,container,false);
    view.findViewById(R.id.bt_invite).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showShare();
      }
    });
    return view;
  }
}
