/*
 * Shows another user's profile, taking that user's id, avatar URL and nickname from the launching
 * intent. onCreate reads these extras and binds the views, and onResume draws the name and a
 * circle-cropped avatar, so the views always exist before they are filled. One click handler
 * serves the back arrow, five record entries and a service entry. Each record entry opens its
 * screen and passes the flag isOtherUser together with the stored id. The service entry opens a
 * dialog that hands a phone number to the dialer.
 */
package com.example.administrator.animalshopping.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.global.GlobalApp;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class OtherPersonActivity extends FragmentActivity implements View.OnClickListener {

  private ImageView headImage;
  private TextView nicknameView;
  private TextView luckyRecordView;
  private TextView duobaoRecordView;
  private TextView integralRecordView;
  private TextView redPackageView;
  private TextView shaidanView;
  private TextView serverView;

  /**
   * Falls back to 0 when the launching intent has no "otherUserid" extra. This value is forwarded
   * unchanged to every record screen.
   */
  private int otherUserId;
  private String otherUserImage;
  private String otherUserName;
  /**
   * Shared by all the record cases in onClick, so it holds whichever intent was built last. It is
   * rebuilt on each click, so nothing from an earlier tap carries over.
   */
  private Intent intent;

  /**
   * Runs from onResume, so the name and avatar are reapplied each time the screen returns to the
   * front. It depends on initViews having already bound nicknameView and headImage. Glide is given
   * the application context rather than this activity. CropCircleTransformation draws its bitmaps
   * from Glide's shared bitmap pool.
   */
  private void loadUserInfo() {

    nicknameView.setText(otherUserName);
    Glide.with(GlobalApp.getContext()).load(otherUserImage).bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(GlobalApp.getContext()).getBitmapPool())}).into(headImage);
  }

  private void initViews() {

    // Kept local because only its click listener is needed after this point.
    ImageView backImage = (ImageView) findViewById(R.id.back_image);
    headImage = (ImageView) findViewById(R.id.user_head);
    nicknameView = (TextView) findViewById(R.id.user_nickname);
    luckyRecordView = (TextView) findViewById(R.id.tv_lucky_record);
    duobaoRecordView = (TextView) findViewById(R.id.tv_duobao_record);
    integralRecordView = (TextView) findViewById(R.id.tv_integralRecord);
    redPackageView = (TextView) findViewById(R.id.tv_red_package);
    shaidanView = (TextView) findViewById(R.id.tv_shaidan);
    serverView = (TextView) findViewById(R.id.tv_server);

    // All seven views send their clicks to onClick below, which chooses an action by view id. A
    // view registered here without a matching case does nothing when tapped.
    backImage.setOnClickListener(this);
    luckyRecordView.setOnClickListener(this);
    duobaoRecordView.setOnClickListener(this);
    integralRecordView.setOnClickListener(this);
    redPackageView.setOnClickListener(this);
    shaidanView.setOnClickListener(this);
    serverView.setOnClickListener(this);

  }

  /**
   * Builds the dialog from a custom layout, then creates and shows it before attaching the button
   * listeners. Both listeners close over the final dialog reference so that either one can dismiss
   * it.
   */
  private void showCallDialog() {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final View view = getLayoutInflater().inflate(R.layout.dialog_call_us, null);
    final Button callButton = (Button) view.findViewById(R.id.dialog_btn_call_telphone);
    final Button cancelButton = (Button) view.findViewById(R.id.dialog_btn_call_cancel);
    final TextView phoneView = (TextView) view.findViewById(R.id.dialog_tv_call_telphone);


    builder.setView(view);
    final AlertDialog dialog = builder.create();
    dialog.show();
    callButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        dialog.dismiss();

        // DIAL only opens the dialer with the number filled in and does not place the call itself.
        // The number is read from the dialog's text view at the moment of the tap, so whatever
        // that layout shows is what gets dialed.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:"
            + phoneView.getText().toString()));
        startActivity(intent);
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        dialog.dismiss();
      }
    });
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {

      case R.id.back_image:

        this.finish();
        break;

      case R.id.tv_lucky_record:

        intent = new Intent(OtherPersonActivity.this, WinRecordActivity.class);
        // Each record screen receives the same two keys. Their spelling must match what the
        // receiving screen reads, or it will see its defaults.
        intent.putExtra("isOtherUser",true);
        intent.putExtra("otherUserid", otherUserId);
        startActivity(intent);
        break;

      case R.id.tv_duobao_record:

        intent = new Intent(OtherPersonActivity.this, MyDuobaoRecordActivity.class);
        intent.putExtra("isOtherUser",true);
        intent.putExtra("otherUserid", otherUserId);
        startActivity(intent);
        break;

      case R.id.tv_integralRecord:

        intent = new Intent(OtherPersonActivity.this, IntegralRecordActivity.class);
        intent.putExtra("isOtherUser",true);
        intent.putExtra("otherUserid", otherUserId);
        startActivity(intent);
        break;

      case R.id.tv_red_package:

        intent = new Intent(GlobalApp.getContext(), RedPackageActivity.class);
        intent.putExtra("isOtherUser",true);
        intent.putExtra("otherUserid", otherUserId);
        startActivity(intent);
        break;

      case R.id.tv_shaidan:

        intent = new Intent(OtherPersonActivity.this, SunShareActivity.class);
        // The share screen gets "all" set to false, and it receives the id under "oUserid", a
        // different key from the one the other record screens use.
        intent.putExtra("all", false);
        intent.putExtra("isOtherUser",true);
        intent.putExtra("oUserid", otherUserId);
        startActivity(intent);
        break;

      case R.id.tv_server:

        showCallDialog();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_other);
    otherUserId = getIntent().getIntExtra("otherUserid", 0);
    otherUserImage = getIntent().getStringExtra("otherUserImage");
    otherUserName = getIntent().getStringExtra("otherUserName");
    // Must come after setContentView, because findViewById searches only the layout set there.
    initViews();
  }

  @Override
  protected void onResume() {

    super.onResume();
    loadUserInfo();
  }
}
