/*
 * Shows the outcome of a payment or recharge, driven by two intent extras: isSuccess, which
 * defaults to true, and isRecharge. It fills a tip text, an icon and a colour for one of three
 * states: recharge success, purchase success or failure. The toolbar arrow and the back key behave
 * the same way. For a recharge they open MainActivity; otherwise they post an
 * "add_indianna_shop_car" event on the bus and close this screen.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.common.BusProvider;

public class PaySucessActivity extends Activity {

  private ImageView successMarkView;
  private TextView tipView;
  private TextView markView;
  /**
   * Kept as a field because the toolbar listener and onKeyDown read it after onCreate returns.
   */
  private boolean isRecharge;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_sucess);
    // A caller that omits the extra gets the success view, which is what PayActivity relies on for
    // recharges.
    boolean isSuccess = getIntent().getBooleanExtra("isSuccess", true);
    isRecharge = getIntent().getBooleanExtra("isRecharge", false);
    successMarkView = (ImageView) findViewById(R.id.iv_success_mark);
    tipView = (TextView) findViewById(R.id.tv_tip);
    markView = (TextView) findViewById(R.id.tv_mark);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pay);
    toolbar.setNavigationIcon(R.drawable.ico_return);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Mirrors the branch in onKeyDown, so a change to one must be made to the other as well.
        if (isRecharge) {

          Intent intent = new Intent(PaySucessActivity.this, MainActivity.class);
          startActivity(intent);
          finish();
        } else {
          EventData event = new EventData();
          event.setContent("add_indianna_shop_car");
          BusProvider.getBus().post(event);
          finish();
        }
      }
    });

    Button buyButton = (Button) findViewById(R.id.btn_buy);
    buyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(PaySucessActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
      }
    });
    Button showBuyButton = (Button) findViewById(R.id.btn_show_buy);
    showBuyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(GlobalApp.getContext(), MyDuobaoRecordActivity.class);
        startActivity(intent);
        finish();
      }
    });


    // The failure text and icon are the same whether or not isRecharge is set, and both buttons
    // stay visible in that case.
    if (isSuccess) {
      if (isRecharge) {

        tipView.setText("充值成功！");
        // A recharge hides the record button and the mark text and relabels the buy button.
        showBuyButton.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);
        buyButton.setText("立刻夺宝");
        successMarkView.setImageResource(R.drawable.ic_pay_success);
        tipView.setTextColor(getResources().getColor(R.color.isSuccessColor));
      } else {

        tipView.setText("参与夺宝成功");
        successMarkView.setImageResource(R.drawable.ic_pay_success);
        tipView.setTextColor(getResources().getColor(R.color.isSuccessColor));
      }

    } else {

      tipView.setText("参与夺宝失败");
      successMarkView.setImageResource(R.drawable.ic_pay_fail);
      tipView.setTextColor(getResources().getColor(R.color.isFailColor));
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Only the first press is handled here. Held-key repeats fall through to the default handling,
    // and returning true consumes the handled press.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (isRecharge) {

        startActivity(new Intent(PaySucessActivity.this, MainActivity.class));
        finish();
      } else {

        EventData event1 = new EventData();
        event1.setContent("add_indianna_shop_car");
        BusProvider.getBus().post(event1);
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
