/*
 * Logs a user in by phone and password. Pressing login validates the input locally, then
 * checkPhoneRegistered asks the server at usersCode1Url whether the phone exists, and only a reply
 * other than "[]" leads to submitLogin. submitLogin sends the DigestUtil.md5Hex digest of the
 * password with a timestamp, the device id and state 1 to usersCode4Url. The reply "1" opens
 * CheckActivity, "0" shows an error toast, and a longer reply is parsed as a UserInfo list whose
 * first entry is saved to the "sp" preferences before MainActivity opens and a "loginsuccess"
 * event is posted on the shared bus. The toolbar arrow and the back key both start MainActivity.
 */
package com.example.administrator.animalshopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.UserInfo;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.manager.ActivityCollector;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DigestUtil;
import com.example.administrator.animalshopping.util.PhoneValidator;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Button loginButton;
	private TextView forgetPwdView, registerButton;
	private EditText phoneEdit, pwdEdit;
	private String phone, pwd;
	public static String TAG = "LoginActivity";
	/**
	 * Taken from TelephonyManager.getDeviceId, saved under "deviceId" and sent as devimei.
	 */
	String deviceId;
	/**
	 * Set by submitLogin and saved under "date" after a successful login.
	 */
	private String lastTime;
	Intent intent;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		ActivityCollector.addActivity(this);
		// Paired with the unregister call in onDestroy.
		BusProvider.getBus().register(this);

		loginButton = (Button) findViewById(R.id.login_btn);

		registerButton = (TextView) findViewById(R.id.register_btn);
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
		phoneEdit = (EditText) findViewById(R.id.et_name);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		toolbar= (Toolbar) findViewById(R.id.toolbar_login);
		toolbar.setNavigationIcon(R.drawable.ico_return);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,MainActivity.class);
				startActivity(intent);
			}
		});
		loginButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		/*
		 * getDeviceId() 返回手机设备的唯一标识。类似：IMEI就是一个序列号
		 */
		deviceId = telephonyManager.getDeviceId();

		// Assigned here and used later by the success path in submitLogin, so it is set before any
		// login reply can arrive.
		preferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("deviceId", deviceId);
		editor.commit();
		deviceId = preferences.getString("deviceId", "");
		String defaultName=preferences.getString("defaultName", "");
		Log.i(TAG,"defaultName:"+defaultName);
		// A saved defaultName, the phone from the last successful login, is filled in and focus
		// moves to the password field; otherwise focus starts on the phone field.
		if (TextUtils.isEmpty(defaultName))
			phoneEdit.requestFocus();
		else {
			phoneEdit.setText(defaultName);
			pwdEdit.requestFocus();
		}

	}

	private void submitLogin(){
		String pwdDigest= DigestUtil.md5Hex(pwd);
		// The pattern gives a 19-character local time string; java.sql.Date extends
		// java.util.Date, so format accepts it.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		lastTime = formatter.format(curDate);
		// One-element array with phone, password digest, lasttime, devimei and userstate 1,
		// encoded into the data parameter.
		JsonArray jsonArray=new JsonArray();
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("phone",phone);
		jsonObject.addProperty("pwd",pwdDigest);
		jsonObject.addProperty("lasttime",lastTime);
		jsonObject.addProperty("devimei",deviceId);
		jsonObject.addProperty("userstate",1);
		jsonArray.add(jsonObject);

		String md5Pwd=DataCodec.encode(jsonArray.toString());
		OkHttpUtils
				.get()
				.url(ApiEndpoints.usersCode4Url+"&data="+md5Pwd)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtil.showToast(getApplicationContext(), "\u65e0\u6cd5\u4e0e\u670d\u52a1\u5668\u8fdb\u884c\u8fde\u63a5");
					}

					@Override
					public void onResponse(String response, int id) {
						// The decoded reply is routed by value: "1", then "0", then any reply
						// longer than 2 characters, else a toast. For example "[]" has length 2
						// and reaches the final toast.
						response=DataCodec.decode(response);
						Log.e("login", response);
						if (response.equals("1")) {
							intent = new Intent(LoginActivity.this,
									CheckActivity.class);
							intent.putExtra("phone", phone);
							// CheckActivity gets the password as typed, not the digest.
							intent.putExtra("pwd", pwd);
							startActivity(intent);
							finish();
						} else if (response.equals("0")) {
							ToastUtil.showToast(getApplication(), "\u5bc6\u7801\u9519\u8bef\uff01");
						} else if (response.length()>2) {
							Log.e("login","\u767b\u9646\u6210\u529f"+response);
							Gson gson= GsonProvider.getGson();
							List<UserInfo> uInfo=gson.fromJson(response,new TypeToken<List<UserInfo>>(){}.getType());
							// The try covers uInfo.get(0) and Integer.parseInt of the id. An empty
							// list or a non-numeric id throws, the trace is printed, and the
							// screen stays open without navigating.
							try {
								SharedPreferences.Editor editor=preferences.edit();
								// userName and nickName both get the typed phone; defaultName gets
								// the server's phone, which onCreate fills in next time.
								editor.putString("userName",phone);
								editor.putString("nickName",phone);
								editor.putString("defaultName",uInfo.get(0).getPhone());
								editor.putInt("state",1);
								editor.putString("date",lastTime);
								editor.putInt("userid",Integer.parseInt(uInfo.get(0).getId()));
								editor.putString("devimei",uInfo.get(0).getDevimei());
								// Committed before MainActivity starts, so the new screen can read
								// state, userid and devimei.
								editor.commit();

								intent = new Intent(getApplicationContext(),
										MainActivity.class);

								startActivity(intent);
								//发布登录成功事件
								EventData data=new EventData();
								data.setContent("loginsuccess");
								// Reaches every subscriber registered on the BusProvider bus.
								BusProvider.getBus().post(data);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else
							ToastUtil.showToast(getApplicationContext(),"\u670d\u52a1\u7aef\u6ca1\u6709\u8fd4\u56de\u6570\u636e");
					}
				});
	}

	private void checkPhoneRegistered() {

			phone = phoneEdit.getText().toString();
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("phone", phone);
			JsonArray jsonArray = new JsonArray();
			jsonArray.add(jsonObject);
			final String info_encode = DataCodec.encode(jsonArray.toString());
			Log.i(TAG, "checkUser" + ApiEndpoints.usersCode1Url
					+ "&data=" + info_encode);
			OkHttpUtils
					.get()
					.url(ApiEndpoints.usersCode1Url + "&data="
							+ info_encode)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

							Log.e("checkUser", e + "");
							ToastUtil.showToast(getApplicationContext(), "\u65e0\u6cd5\u4e0e\u670d\u52a1\u5668\u8fdb\u884c\u8fde\u63a5");
						}

						@Override
						public void onResponse(String response, int id) {
							response= DataCodec.decode(response);
							Log.e("register", response);
							// Only the exact text "[]" counts as an unregistered phone; any other
							// reply goes on to submitLogin.
							if ("[]".equals(response))
								ToastUtil.showToast(getApplication(), "\u8be5\u624b\u673a\u53f7\u672a\u6ce8\u518c\uff01");
							else {
								// submitLogin relies on the phone and pwd fields that onClick set
								// before this request.
								submitLogin();
							}
						}
					});
	}

	SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_btn:
			 // No other setResult call appears here, so a caller using startActivityForResult gets
			 // RESULT_CANCELED.
			 this.setResult(RESULT_CANCELED);
				if (phoneEdit != null && pwdEdit != null) {
					phone = phoneEdit.getText().toString();
					pwd = pwdEdit.getText().toString();

					// Checks run in order: empty phone, PhoneValidator format, empty password,
					// then length under 6 (e.g. "12345" fails). The first failure shows a toast
					// and stops the login.
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(this, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					} else if (!PhoneValidator.isPhoneNumber(phone)) {
						ToastUtil.showToast(getApplication(), "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef!");
						phoneEdit.requestFocus();
					}else if (TextUtils.isEmpty(pwd)) {
						Toast.makeText(this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
					} else if (pwd.length() < 6) {
						ToastUtil.showToast(getApplication(), "\u5bc6\u7801\u4e0d\u80fd\u5c0f\u4e8e6\u4f4d");
						pwdEdit.requestFocus();
					} else {
						checkPhoneRegistered();
					}

				}
				break;
			case R.id.register_btn:
				intent = new Intent();
				intent.setClass(getApplication(), RegisterActivity.class);
				startActivity(intent);
				break;

			case R.id.forget_pwd:
				// This local phone shadows the field and leaves it unchanged.
				String phone=phoneEdit.getText().toString();
				intent = new Intent();
				intent.setClass(getApplicationContext(), ForgetPWDActivity.class);
				intent.putExtra("phone",phone);
				startActivity(intent);
			// The forget_pwd case falls through into default, which only breaks.
			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getBus().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts MainActivity. The method returns false for every key and does not call
		// super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(this, MainActivity.class));
			break;
		}
		return false;
	}

}
