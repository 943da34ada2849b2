/*
 * Runs a phone-number login screen: the user enters an 11-character mobile number, asks the server
 * for a verification code, then signs in with that code once the privacy checkbox is ticked. Each
 * request is built on a new thread and sent with OkHttp's enqueue. The callbacks run off the UI
 * thread and report back only through throwMessage, which posts to handlerNormal for toasts and
 * for hiding the progress views. The fields mobile, mobile_encrypt, yzm and yzm_en are shared
 * between the click handlers and those threads. After a successful login the encrypted id and
 * token are saved through cm, and the screen then routes on the go_to_where extra read in
 * onCreate.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles every click on this screen itself: onCreate registers this activity as the listener for
 * each button.
 */
public class Login extends Activity implements View.OnClickListener {
	public Context context;
	/**
	 * Message codes for handlerNormal. This one is sent by onFailure of either request; SHOW_MSG
	 * (193) carries a String to toast.
	 */
	public static final int CONNECT_TIME_OUT = 192;
	private static String PRIVATE_KEY = "\r";
	static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9DkUip27X9aAgPOQCuUjntMP/\rxnJX98b1BnzDgN0WF2nI1t93lXDDv/pKgiP1185nNhVuZ0QSlO3sU7uNdRfdTOh4\rWi3LibQ+c3tPZM638tkHM2TOMC8M992fW6aAtLQT3xrDkoBi7AlFAdX8/40jB90k\rmihT1fG3d3UezA+NxQIDAQAB\r";
	public ProgressBar pb1;
	public RelativeLayout progressBar1r;
	EventHandler eventHandler;

	CommonFunction cm;
	private ImageButton xiaomideskButton = null;
	private String go_to_where = "";
	private String pageUrl = "";
	private String pageTitle = "";

	private Button btn_send_yzm = null;
	private Button btn_login = null;
	private Button btn_reg = null;
	private Button btn_read_yinsi = null;
	private Button btn_read_yinsi_2 = null;
	private CheckBox checkbox1_yinsi = null;
	/**
	 * Kept in step with the privacy checkbox by the listener set in onCreate.
	 */
	private boolean checkbox1_yinsi_yi_du = false;
	private ImageButton img_btn_back = null;
	String tipStr = "";

	public JSONObject joInfos = null;
	public JSONObject joNewVer = null;
	/**
	 * Reset to false before each request and set to true in onFailure, on OkHttp's callback
	 * thread.
	 */
	public boolean updateTptimeout = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		pb1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1r = (RelativeLayout) findViewById(R.id.progressBar1r);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		checkbox1_yinsi = (CheckBox) findViewById(R.id.checkbox1_yinsi);
		btn_read_yinsi = (Button) findViewById(R.id.btn_read_yinsi);
		btn_read_yinsi_2 = (Button) findViewById(R.id.btn_read_yinsi_2);
		btn_send_yzm = (Button) findViewById(R.id.btn_send_yzm);
		btn_send_yzm.setOnClickListener(this);

		btn_login.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		btn_read_yinsi.setOnClickListener(this);
		btn_read_yinsi_2.setOnClickListener(this);

		// The listener uses cm, which is only created further down; this works because it fires
		// only when the user toggles the box, after onCreate has finished.
		checkbox1_yinsi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					cm.showLog("选中");
					checkbox1_yinsi_yi_du = true;
				} else {
					checkbox1_yinsi_yi_du = false;
					cm.showLog("未选中");
				}

			}
		});

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		// Every click handler and every handler message uses cm, and all of them run after
		// onCreate returns, so it is set by then.
		cm = new CommonFunction();
		context = this;
		// The starting intent must carry extras, and go_to_where picks where to go after a
		// successful login.
		Bundle extras = getIntent().getExtras();
		go_to_where = extras.getString("go_to_where");
		// pageUrl and pageTitle are read only on the "open_ai_dialog" route; a missing key leaves
		// null.
		try {
			pageUrl = extras.getString("pageUrl");
			pageTitle = extras.getString("pageTitle");
		} catch (Exception e) {
		}

	}

	/**
	 * Hands a fixed download URL to whatever app handles ACTION_VIEW for it.
	 */
	public void openLinks() {
		Uri uri = Uri.parse("http://apkupdate.miui.com/mihome/mihome2_latest/MiHome2_4157_1_android.apk");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	public void openLinks__1() {
		Uri uri = Uri.parse("http://apkupdate.miui.com/mihome/mihome2_latest/MiHome2_4157_1_android.apk");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Returns RESULT_OK with an empty "txt" extra, then closes with the slide-right-out animation.
	 */
	public void backToPlayer() {
		Intent mIntent = new Intent();
		mIntent.setClass(Login.this, MainPage2.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("txt", "");
		mIntent.putExtras(mBundle);
		setResult(RESULT_OK, mIntent);
		finish();
		this.overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Only the name "handlerNormal" is routed; any other name is ignored. The Message gets what =
	 * msg_type and obj, so background threads can hand UI work to the main thread.
	 */
	public void throwMessage(String str, int msg_type, Object obj) {
		if (str.equals("handlerNormal")) {
			try {
				cm.printLog("postanwser22", "");
				Message message = new Message();
				message.what = msg_type;
				message.obj = obj;
				handlerNormal.sendMessage(message);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Created during field initialisation on the main thread, so the Handler is bound to the main
	 * looper and handleMessage may show toasts and change view visibility. Both known codes hide
	 * the progress views; any other code is ignored.
	 */
	public Handler handlerNormal = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_MSG:
					String text = (String) msg.obj;
					Toast.makeText(Login.this, text, Toast.LENGTH_SHORT).show();
					pb1.setVisibility(View.INVISIBLE);
					progressBar1r.setVisibility(View.INVISIBLE);
					break;
				case CONNECT_TIME_OUT:
					Toast.makeText(Login.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
					pb1.setVisibility(View.INVISIBLE);
					progressBar1r.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
		}
	};

	public static final int SHOW_MSG = 193;

	@Override
	public void onClick(View v) {
		// 匹配按钮的id。
		switch (v.getId()) {
			case R.id.btn_login:
				break;
			case R.id.img_btn_back:
				finish();
				this.overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
				break;
			// Both privacy buttons open the same policy page in MyNongLiPage, with request code
			// 906.
			case R.id.btn_read_yinsi:
			case R.id.btn_read_yinsi_2: {
				try {

					Intent mIntent = new Intent(Login.this, MyNongLiPage.class);
					Bundle bundle = new Bundle();
					bundle.putString("pageUrl", "http://www.app-help.example/help_ttrl_fwxy_.php?a=1");
					bundle.putString("pageTitle", "用户服务与隐私政策");
					mIntent.putExtras(bundle);
					startActivityForResult(mIntent, 906);
					overridePendingTransition(R.anim.slide_right_in, R.anim.hold);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.btn_reg: {
				// The login request is sent only while the privacy box is ticked; otherwise a
				// toast asks the user to read the terms.
				if (checkbox1_yinsi.isChecked() == false) {
					throwMessage("handlerNormal", SHOW_MSG, "请阅读用户服务与隐私条款");
				} else {
					// Runs on a new thread. Any mobile entry whose length is not exactly 11
					// characters stops here with a toast; for example, a 10-character entry sends
					// nothing.
					Runnable mRunnable = new Runnable() {
						@Override
						public void run() {
							EditText textView = (EditText) findViewById(R.id.editText_yzm);
							yzm = textView.getText().toString();
							yzm_en = "";

							EditText textView2 = (EditText) findViewById(R.id.editText_userMobile__for_reg);
							mobile = textView2.getText().toString();
							mobile_encrypt = "";
							if (mobile.length() != 11) {
								throwMessage("handlerNormal", SHOW_MSG, "请输入手机号码");
							} else {
								// If encryption throws, the error is logged and the matching _en
								// value stays empty, and the request is still sent with that empty
								// field.
								try {
									yzm_en = Rsa.encryptByPublic(yzm);
									cm.showLog("yzm_en:::" + URLEncoder.encode(yzm_en));
									mobile_encrypt = Rsa.encryptByPublic(mobile);
								} catch (Exception e) {
									cm.showLog("yzm_en:err::" + e);
									e.printStackTrace();
								}
								String url = cm.G_GET_ttrl_login;
								updateTptimeout = false;
								OkHttpClient client = new OkHttpClient();
								// The encrypted values are URL-encoded here, and FormBody encodes
								// each value again, so after form decoding the server still sees
								// them URL-encoded once.
								FormBody formBody = new FormBody.Builder()
										.add("from", "fromMoAndroid")
										.add("dt", "login_yzm")
										.add("userMobile", mobile)
										.add("userMobile_en", URLEncoder.encode(mobile_encrypt))
										.add("yzm_en", URLEncoder.encode(yzm_en))
										.add("yzm", yzm)
										.add("reg_ver", cm.getVerCn())
										.add("reg_os", "android")
										.add("reg_app", "android_ttrl")
										.build();
								final Request request = new Request.Builder()
										.url(url)
										.post(formBody)
										.build();
								Call call = client.newCall(request);
								// enqueue runs the call on OkHttp's dispatcher, and both callbacks
								// run there too, which is why UI feedback goes through
								// throwMessage.
								call.enqueue(new Callback() {
									@Override
									public void onFailure(Call call, IOException e) {
										updateTptimeout = true;//连接超时
										cm.printLog("-", "updateTptimeout1");
										throwMessage("handlerNormal", CONNECT_TIME_OUT, "");
									}

									@Override
									public void onResponse(Call call, final Response response) throws IOException {
										if (response.isSuccessful()) {
											String body = response.body().string();
											String userId = "";
											try {
												// the response carries the user token, so its body is not logged
												cm.showLogs("findKey7");
												// The body is URL-decoded as UTF-8 before it is
												// parsed as JSON.
												String decoded = URLDecoder.decode(body, "utf-8");

												try {
													JSONObject _result = new JSONObject(decoded);

													// userToken, userId, codeX and msg are all read
													// before codeX is checked. If any of them is
													// missing, a JSONException is caught below and the
													// generic "登录失败" toast is shown instead of the
													// server's msg.
													final String userToken = _result.getString("userToken");
													userId = _result.getString("userId");
													final String codeX = _result.getString("codeX");
													final String msg = _result.getString("msg");
													// "0000" is the only success code; any other code
													// shows the server's msg and stays on this screen.
													if (!codeX.equals("0000")) {
														throwMessage("handlerNormal", SHOW_MSG, msg);
													} else {
														final String current_logined_user_mobile = _result.getString("current_logined_user_mobile");
														final String current_logined_user_jifen = _result.getString("current_logined_user_jifen");

														// The token and id are encrypted again before
														// storage. If encryption fails, an empty string is
														// saved in its place.
														String userToken_en = "";
														try {
															userToken_en = Rsa.encryptByPublic(userToken);
															cm.showLog("userToken_en:::ok");
														} catch (Exception e) {
															cm.showLog("userToken_en:err::" + e);
															e.printStackTrace();
														}
														String userId_en = "";

														try {
															userId_en = Rsa.encryptByPublic(userId);
															cm.showLog("userId_en:::" + URLEncoder.encode(userId_en));
														} catch (Exception e) {
															cm.showLog("userId_en:err::" + e);
															e.printStackTrace();
														}

														// Reloading right after saving makes
														// getCurrent_userMobile and getCurrent_userToken
														// return the new values used in the routing below.
														cm.saveUserToken(URLEncoder.encode(userId_en), URLEncoder.encode(userToken_en));
														cm.loadUserToken();
														throwMessage("handlerNormal", SHOW_MSG, "登录成功");

														// The query is appended with "&", so pageUrl must
														// already contain a "?". For example, "p?a=1"
														// becomes "p?a=1&um=…&ut=…&tt=…", and tt is the
														// URL-encoded current date and time.
														if (go_to_where.equals("open_ai_dialog")) {
															Intent mIntent2 = new Intent(Login.this, MyNongLiPage.class);
															Bundle bundle2 = new Bundle();
															bundle2.putString("pageUrl", pageUrl + "&um=" + cm.getCurrent_userMobile() + "&ut=" + cm.getCurrent_userToken()
																	+ "&tt=" + URLEncoder.encode(cm.getCurrentDateTime()));
															bundle2.putString("pageTitle", pageTitle);
															mIntent2.putExtras(bundle2);
															startActivityForResult(mIntent2, 9906);
															overridePendingTransition(R.anim.slide_right_in, R.anim.hold);

															finish();
														} else if (go_to_where.equals("from_btn__bt_show_user_info")) {
															Intent mIntent2 = new Intent();
															mIntent2.putExtra("um_ori", "" + mobile);
															mIntent2.putExtra("um", cm.getCurrent_userMobile());
															mIntent2.putExtra("ut", cm.getCurrent_userToken());
															mIntent2.putExtra("current_logined_user_mobile____2", current_logined_user_mobile);
															mIntent2.putExtra("current_logined_user_jifen____2", current_logined_user_jifen);
															Login.this.setResult(Activity.RESULT_OK, mIntent2);
															overridePendingTransition(R.anim.slide_right_in, R.anim.hold);
															finish();
														} else if (go_to_where.equals("REFRESH_USER_INFO")) { //刷新用户信息
															Intent mIntent2 = new Intent();
															mIntent2.putExtra("um_ori", "" + mobile);
															mIntent2.putExtra("um", cm.getCurrent_userMobile());
															mIntent2.putExtra("ut", cm.getCurrent_userToken());
															mIntent2.putExtra("current_logined_user_mobile____", current_logined_user_mobile);
															mIntent2.putExtra("current_logined_user_jifen____", current_logined_user_jifen);
															Login.this.setResult(Activity.RESULT_OK, mIntent2);
															overridePendingTransition(R.anim.slide_right_in, R.anim.hold);
															finish();
														} else {
															finish();
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
													throwMessage("handlerNormal", SHOW_MSG, "登录失败");
												}


											} catch (ParseException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// A non-2xx response is closed without reading its
											// body, and a failure toast is shown.
											response.close();
											throwMessage("handlerNormal", SHOW_MSG, "登录失败");
										}
									}
								});

							}
						}
					};
					new Thread(mRunnable).start();
				}
				break;
			}
			// The mobile number is checked and encrypted on the UI thread; only the request is
			// built on a new thread. The progress views stay visible until a handler message hides
			// them.
			case R.id.btn_send_yzm: {
				/**
				 * 点击发验证码按钮
				 */
				EditText textView2 = (EditText) findViewById(R.id.editText_userMobile__for_reg);
				mobile = textView2.getText().toString();
				// The same 11-character length rule as the login path. Any other length hides the
				// progress views and shows a toast.
				if (mobile.length() != 11) {
					throwMessage("handlerNormal", SHOW_MSG, "请输入手机号码");
					pb1.setVisibility(View.INVISIBLE);
					progressBar1r.setVisibility(View.INVISIBLE);
				} else {

					pb1.setVisibility(View.VISIBLE);
					progressBar1r.setVisibility(View.VISIBLE);

					try {
						mobile_encrypt = Rsa.encryptByPublic(mobile);
						System.out.println("afterencrypt:::" + mobile_encrypt);
						cm.showLog("mobile_encrypt:::" + URLEncoder.encode(mobile_encrypt));
					} catch (Exception e) {
						cm.showLog("mobile_encrypt:err::" + e);
						e.printStackTrace();
					}

					Runnable mRunnable = new Runnable() {
						@Override
						public void run() {
							String url = cm.G_api_url__at;
							updateTptimeout = false;
							OkHttpClient client = new OkHttpClient();
							FormBody body = new FormBody.Builder()
									.add("from", "fromMoAndroid")
									.add("dt", "getYzm")
									.add("userMobile", mobile)
									.add("userMobile_en", URLEncoder.encode(mobile_encrypt))
									.build();
							final Request request = new Request.Builder()
									.url(url)
									.post(body)
									.build();
							Call call = client.newCall(request);
							call.enqueue(new Callback() {
								@Override
								public void onFailure(Call call, IOException e) {
									updateTptimeout = true;//连接超时
									cm.printLog("-", "updateTptimeout1");
									throwMessage("handlerNormal", CONNECT_TIME_OUT, "");
								}

								@Override
								public void onResponse(Call call, final Response response) throws IOException {
									if (response.isSuccessful()) {
										String body = response.body().string();
										String urlDecoderStr = "";
										try {
											cm.showLogs("findKey6" + body);
											urlDecoderStr = URLDecoder.decode(body, "utf-8");

											try {
												JSONObject _result = new JSONObject(urlDecoderStr);

												final String codeX = _result.getString("codeX");
												final String msg = _result.getString("msg");
												// Both outcomes toast the server's msg; the SHOW_MSG
												// handling also hides the progress views.
												if (codeX.equals("0000")) {
													throwMessage("handlerNormal", SHOW_MSG, msg);
												} else {
													throwMessage("handlerNormal", SHOW_MSG, msg);
												}
											} catch (Exception e) {
												e.printStackTrace();
												throwMessage("handlerNormal", SHOW_MSG, "验证码发送失败，请稍后再试");
											}


										} catch (ParseException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
											throwMessage("handlerNormal", SHOW_MSG, "验证码发送失败，请稍后再试");
										}

									} else {
										response.close();
										throwMessage("handlerNormal", SHOW_MSG, "验证码发送失败，请稍后再试");
									}
								}
							});
						}
					};
					new Thread(mRunnable).start();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * These are written by the click handlers and read by the request threads, and they keep the
	 * last entry between clicks.
	 */
	private String mobile_encrypt = "";
	private String mobile = "";
	private String yzm_en = "";
	private String yzm = "";

}
