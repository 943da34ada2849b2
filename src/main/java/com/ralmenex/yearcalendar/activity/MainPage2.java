/*
 * Hosts a five-tab bottom navigation: a tab click runs selectTab, which picks the fragment,
 * adjusts header and status bar and shows it through switchFragment, and only when that succeeds
 * does highlightTab update icons, label colours and the spinning icon of the TAB_CHUAN_YUE tab.
 * TAB_CHUAN_YUE and TAB_SETTINGS require login; while loggedIn is false they open Login instead
 * and reselectCurrentTab restores the old highlight, with switchingTab blocking clicks until the
 * next frame. loggedIn is re-read from AppState on create, on resume, in refreshLoginUi and when a
 * LOGIN_STATUS_CHANGED broadcast arrives, and refreshLoginUi relabels the fifth tab. Fragments are
 * created once and hidden or shown, never replaced.
 */
package com.ralmenex.yearcalendar.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import pages.ChuanYueFragment;
import pages.FavoriteFragment;
import pages.HomeFragment;
import pages.QuotesFragment;
import pages.SettingsFragment;
import pages.SpareFragment;

import org.apache.http.util.EncodingUtils;

public class MainPage2 extends AppCompatActivity {
	// 底部导航五个一级菜单的下标
	public static final int TAB_HOME = 0;
	public static final int TAB_FAMOUS_QUOTES = 1;
	public static final int TAB_CHUAN_YUE = 2;
	public static final int TAB_FAVORITE = 3;
	public static final int TAB_SETTINGS = 4;

	/**
	 * Written only by highlightTab, so it follows the visible highlight, not every selectTab call.
	 */
	public int currentTab = TAB_HOME;
	/**
	 * Set by reselectCurrentTab and cleared by a posted runnable; every tab click listener returns
	 * at once while it is true.
	 */
	public boolean switchingTab = false;
	public boolean chuanYueSpinning = false;
	public View bottomNavigation;
	public View headerContainer;
	public TextView titleText;

	/**
	 * Parallel arrays indexed by the TAB_* constants; initViews fills them in home, quotes,
	 * TAB_CHUAN_YUE, favorite, settings order, so the constants must keep matching that order.
	 */
	public View[] tabViews;
	public ImageView[] tabIcons;
	public TextView[] tabLabels;
	public View chuanYueTab;
	public ImageView chuanYueIcon;
	/**
	 * Held so stopChuanYueSpin can cancel it; null whenever no spin is running.
	 */
	public ObjectAnimator rotateAnimator;
	/**
	 * switchFragment compares against this to skip a no-op switch and hides it before showing the
	 * next fragment.
	 */
	public Fragment currentFragment;
	public HomeFragment homeFragment;
	public QuotesFragment quotesFragment;
	public ChuanYueFragment chuanYueFragment;
	public SpareFragment spareFragment;
	public FavoriteFragment favoriteFragment;
	public SettingsFragment settingsFragment;

	public AppState session;
	public Context hostContext;
	public Context activityContext;
	/**
	 * Cached login flag that selectTab consults to gate tabs 2 and 4.
	 */
	public boolean loggedIn=false;
	/**
	 * 登录状态变化广播接收器
	 */
	public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			session.log("receiver---MainPage2 onReceive 被调用，Action: " + (intent != null ? intent.getAction() : "null"));
			String action = intent != null ? intent.getAction() : null;
			if ("com.ralmenex.yearcalendar.activity.LOGIN_STATUS_CHANGED".equals(action)) {
				session.log("refresh_loadUserToken_now..4.");
				loggedIn = session.isLoggedIn(hostContext);
				refreshLoginUi();
			} else {
				session.log("receiver---MainPage2 Action 不匹配或 intent 为 null");
			}
		}
	};

	/**
	 * Static entry for callers holding the activity; refreshLoginUi itself re-reads the login
	 * state before relabelling.
	 */
	public static void refreshLoginState(MainPage2 mainPage2) {
		mainPage2.refreshLoginUi();
	}

	/**
	 * Makes the status bar transparent with content drawn beneath it, clears LIGHT_STATUS_BAR so
	 * icons stay light, then hands off to AppState.
	 */
	public final void applyStatusBarStyle() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		// 设置窗口状态栏：透明背景
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT); // 透明状态栏

		// Android 4.4+ (KitKat及以上) 内容延伸到状态栏下方
		if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {
			View decorView = window.getDecorView();
			int systemUiVisibility = decorView.getSystemUiVisibility();
			// 设置为全屏，内容占据整个屏幕
			systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			// 保持布局稳定
			systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(systemUiVisibility);
		}

		// Android 6.0+ (Marshmallow及以上) 设置状态栏文字颜色
		if (sdkVersion >= android.os.Build.VERSION_CODES.M) {
			View decorView = window.getDecorView();
			int systemUiVisibility = decorView.getSystemUiVisibility();
			// 清除 LIGHT_STATUS_BAR 标志，状态栏使用浅色图标和文字
			systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(systemUiVisibility);
		}

		// Runs after the local window flags, so whatever AppState applies for STATUS_BAR_IMMERSIVE
		// takes effect last.
		session.setStatusBarStyle(this, AppState.STATUS_BAR_IMMERSIVE, true);
	}

	/**
	 * Resizes global_top_nav only when the view exists and topNavHeight is positive; with the
	 * initial 0 the layout height is kept. The cast requires the view's parent to be a
	 * FrameLayout.
	 */
	public final void applyGlobalTopNav() {


		View globalTopNav = findViewById(R.id.global_top_nav);

		if (globalTopNav != null) {
			// 动态修改现有View的高度
			if(topNavHeight > 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) globalTopNav.getLayoutParams();
				if (params != null) {
					params.height = topNavHeight;
					globalTopNav.setLayoutParams(params);
					session.log("globalTopNav-1-" + topNavHeight);
				}
			}
		}
		session.log("globalTopNav-2-" + topNavHeight);
		session.log(topNavHeight);
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		Window window = getWindow();
		// 清除半透明状态栏标志
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 让系统栏背景可以调整
		// Unlike the transparent variants, this gives the status bar a solid
		// top_nav_title_bg_color_1 background.
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_nav_title_bg_color_1));

		// Android 6.0+ (Marshmallow及以上) 设置状态栏文字颜色
		if (sdkVersion >= android.os.Build.VERSION_CODES.M) {
			View decorView = window.getDecorView();
			int systemUiVisibility = decorView.getSystemUiVisibility();
			// 清除 LIGHT_STATUS_BAR 标志，状态栏使用浅色图标和文字
			systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(systemUiVisibility);
		}
	}


	/**
	 * One full 0 to 360 degree turn every 2000 ms, repeated until stopChuanYueSpin cancels it.
	 */
	private static final int CHUAN_YUE_SPIN_DURATION = 2000; // 旋转动画时长（毫秒）

	public final void startChuanYueSpin() {
		if (chuanYueIcon == null) return;
		// Cancelling any previous animator first means repeated calls never stack two rotations on
		// the same icon.
		stopChuanYueSpin();
		rotateAnimator = ObjectAnimator.ofFloat(chuanYueIcon, "rotation", 0f, 360f);
		rotateAnimator.setDuration(CHUAN_YUE_SPIN_DURATION);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.start();
	}

	public final void stopChuanYueSpin() {
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
			rotateAnimator = null;
		}
		if (chuanYueIcon != null) {
			// Without this reset a cancelled spin would leave the icon at whatever angle it had
			// reached.
			chuanYueIcon.setRotation(0f);
		}
	}

	/**
	 * ORs LAYOUT_FULLSCREEN and LAYOUT_STABLE into the existing flags so the shown fragment draws
	 * behind the transparent bar; selectTab calls this for every accepted tab.
	 */
	public final void applyTransparentStatusBar() {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		android.view.View decorView = window.getDecorView();
		int flags = decorView.getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		decorView.setSystemUiVisibility(flags);
	}

	/**
	 * Undoes applyTransparentStatusBar by clearing only those two layout flags and restoring the
	 * solid top_nav_title_bg_color_1 colour; other UI flags are kept.
	 */
	public final void restoreStatusBar() {
		Window window = getWindow();
		android.view.View decorView = window.getDecorView();
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
				& ~(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_nav_title_bg_color_1));
	}

	public final void setTitleBarVisible(boolean visible) {
	}

	/**
	 * Height in pixels for global_top_nav; 0 means applyGlobalTopNav leaves the layout height
	 * alone.
	 */
	public int topNavHeight=0;

	/**
	 * For selectedTab 1, index 1 gets i_500_fa_xian_clicked and indexes 0, 3 and 4 their normal
	 * drawables. TAB_CHUAN_YUE always gets the same drawable, so its selection shows only through
	 * the spin. Tints and filters are cleared so drawables keep their own colours, and null
	 * entries are skipped.
	 */
	public final void updateTabIcons(int selectedTab) {
		if (tabIcons == null) return;
		for (int i = 0; i < tabIcons.length; i++) {
			ImageView iv = tabIcons[i];
			if (iv == null) continue;
			iv.clearColorFilter();
			iv.setImageTintList(null);
			boolean selected = i == selectedTab;
			switch (i) {
				case TAB_HOME:
					if (selected) iv.setImageResource(R.drawable.i_500_main_clicked);
					else iv.setImageResource(R.drawable.i_500_main_normal);
					break;
				case TAB_FAMOUS_QUOTES:
					if (selected) iv.setImageResource(R.drawable.i_500_fa_xian_clicked);
					else iv.setImageResource(R.drawable.i_500_fa_xian_normal);
					break;
				case TAB_CHUAN_YUE:
					iv.setImageResource(R.drawable.chuanyue_260204);
					iv.clearColorFilter();
					break;
				case TAB_FAVORITE:
					if (selected) iv.setImageResource(R.drawable.i_500_shi_ci_clicked);
					else iv.setImageResource(R.drawable.i_500_shi_ci_normal);
					break;
				case TAB_SETTINGS:
					if (selected) iv.setImageResource(R.drawable.i_500_wode_clicked);
					else iv.setImageResource(R.drawable.i_500_wode_normal);
					break;
			}
			iv.setImageTintList(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page2);

		hostContext = this;
		activityContext = this;
		session = new AppState();
		loggedIn=session.isLoggedIn(hostContext);
		topNavHeight=0;
		// Initial style; the selectTab call below then layers the transparent-bar flags on top.
		session.setStatusBarStyle(this, AppState.STATUS_BAR_INITIAL, true);



		// initViews must run first because refreshLoginUi and highlightTab index its arrays.
		// initFragments must precede selectTab, which would otherwise find null fragments and
		// return false.
		initViews();
		initFragments();
		refreshLoginUi();
		selectTab(TAB_HOME);
		highlightTab(TAB_HOME);

		// 注册广播接收器（适配 Android 12/13+）
		IntentFilter filter = new IntentFilter("com.ralmenex.yearcalendar.activity.LOGIN_STATUS_CHANGED");
		try {
			// From API 33 a receiver must say whether other apps may reach it;
			// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				// Android 13+ 指定 RECEIVER_NOT_EXPORTED
				registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				session.log("receiver---MainPage2 广播接收器注册成功 (Android 13+, RECEIVER_NOT_EXPORTED)");
			} else {
				// Android 12 及以下使用兼容方法
				registerReceiver(loginReceiver, filter);
				session.log("receiver---MainPage2 广播接收器注册成功 (Android 12 及以下)");
			}
		} catch (Exception e) {
			// A failed registration is only logged; login changes are then picked up at the next
			// onResume instead.
			session.log("receiver---MainPage2 广播接收器注册失败: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the infinite animator so it does not outlive the activity.
		stopChuanYueSpin();
		if (loginReceiver != null) {
			try {
				// Throws IllegalArgumentException if registration in onCreate failed, which is
				// deliberately ignored.
				unregisterReceiver(loginReceiver);
			} catch (IllegalArgumentException e) {
				// Receiver not registered
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the Login screen that selectTab launched lands here, so the fifth tab's
		// label reflects the new state.
		loggedIn=session.isLoggedIn(hostContext);
		refreshLoginUi();
	}


	public final void applyDefaultStatusBar(boolean visible) {

		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.default_status_bar_background_color_1));


		View globalTopNav = findViewById(R.id.global_top_nav);

		// global_top_nav and headerContainer are used without null checks, so the layout must
		// contain the former and initViews must have set the latter.
		globalTopNav.setBackgroundColor(ContextCompat.getColor(this, R.color.default_status_bar_background_color_1));
		headerContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.default_status_bar_background_color_1));

		if (sdkVersion >= android.os.Build.VERSION_CODES.M) {
			android.view.View decorView = window.getDecorView();
			int flags = decorView.getSystemUiVisibility();
			// 清除 LIGHT_STATUS_BAR 标志，状态栏使用浅色图标
			flags &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(flags);
		}
	}

	public final void initViews() {
		titleText = findViewById(R.id.tv_header_title);
		headerContainer = findViewById(R.id.ll_header_title_container);

		bottomNavigation = findViewById(R.id.bottom_navigation);
		tabViews = new View[] {
				bottomNavigation.findViewById(R.id.ll_tab_home),
				bottomNavigation.findViewById(R.id.ll_tab_famous_quotes),
				bottomNavigation.findViewById(R.id.ll_tab_chuan_yue),
				bottomNavigation.findViewById(R.id.ll_tab_favorite),
				bottomNavigation.findViewById(R.id.ll_tab_settings) };
		tabIcons = new ImageView[] {
				bottomNavigation.findViewById(R.id.iv_tab_home),
				bottomNavigation.findViewById(R.id.iv_tab_famous_quotes),
				bottomNavigation.findViewById(R.id.iv_tab_chuan_yue),
				bottomNavigation.findViewById(R.id.iv_tab_favorite),
				bottomNavigation.findViewById(R.id.iv_tab_settings) };
		tabLabels = new TextView[] {
				bottomNavigation.findViewById(R.id.tv_tab_home),
				bottomNavigation.findViewById(R.id.tv_tab_famous_quotes),
				bottomNavigation.findViewById(R.id.tv_tab_chuan_yue),
				bottomNavigation.findViewById(R.id.tv_tab_favorite),
				bottomNavigation.findViewById(R.id.tv_tab_settings) };

		// Same views as tabViews[TAB_CHUAN_YUE] and tabIcons[TAB_CHUAN_YUE], kept as named
		// references for the spin animation.
		chuanYueTab = bottomNavigation.findViewById(R.id.ll_tab_chuan_yue);
		chuanYueIcon = bottomNavigation.findViewById(R.id.iv_tab_chuan_yue);

		// highlightTab runs only when selectTab returns true, so a redirect to Login leaves
		// restoring the highlight to reselectCurrentTab.
		tabViews[TAB_HOME].setOnClickListener(v -> {
			if (switchingTab) return;
			if (selectTab(TAB_HOME)) highlightTab(TAB_HOME);
		});
		tabViews[TAB_FAMOUS_QUOTES].setOnClickListener(v -> {
			if (switchingTab) return;
			if (selectTab(TAB_FAMOUS_QUOTES)) highlightTab(TAB_FAMOUS_QUOTES);
		});
		tabViews[TAB_CHUAN_YUE].setOnClickListener(v -> {
			if (switchingTab) return;
			if (selectTab(TAB_CHUAN_YUE)) highlightTab(TAB_CHUAN_YUE);
		});
		tabViews[TAB_FAVORITE].setOnClickListener(v -> {
			if (switchingTab) return;
			if (selectTab(TAB_FAVORITE)) highlightTab(TAB_FAVORITE);
		});
		tabViews[TAB_SETTINGS].setOnClickListener(v -> {
			if (switchingTab) return;
			if (selectTab(TAB_SETTINGS)) highlightTab(TAB_SETTINGS);
		});
	}

	/**
	 * Each fragment is created once and reused across switches; ChuanYueFragment receives its
	 * settings before it is first added.
	 */
	public final void initFragments() {
		homeFragment = new HomeFragment();
		quotesFragment = new QuotesFragment();
		favoriteFragment = new FavoriteFragment();
		settingsFragment = new SettingsFragment();

		chuanYueFragment = new ChuanYueFragment();
		chuanYueFragment.setDisplayMode(2);
		chuanYueFragment.setRefreshInterval(3000);
		chuanYueFragment.setLoadTimeout(5000);
		chuanYueFragment.setAnimationDuration(800);
	}

	/**
	 * Returns true only when a fragment was chosen and shown. For TAB_CHUAN_YUE or TAB_SETTINGS
	 * while loggedIn is false, it opens Login with go_to_where REFRESH_USER_INFO, restores the old
	 * highlight and returns false. An index outside 0 to 4 also returns false.
	 */
	public final boolean selectTab(int index) {
		Fragment targetFragment = null;
		switch (index) {
			case TAB_HOME:
				targetFragment = homeFragment;
				break;
			case TAB_FAMOUS_QUOTES:
				targetFragment = quotesFragment;
				break;
			case TAB_CHUAN_YUE:
				if (!loggedIn) {
					Intent iLogin=new Intent(MainPage2.this,Login.class);
					Bundle b=new Bundle();
					b.putString("go_to_where","REFRESH_USER_INFO");
					iLogin.putExtras(b);
					startActivity(iLogin);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					reselectCurrentTab();
					return false;
				}
				targetFragment = chuanYueFragment;
				break;
			case TAB_FAVORITE:
				
				targetFragment = favoriteFragment;
				break;
			case TAB_SETTINGS:
				if (!loggedIn) {
					Intent iLogin=new Intent(MainPage2.this,Login.class);
					Bundle b=new Bundle();
					b.putString("go_to_where","REFRESH_USER_INFO");
					iLogin.putExtras(b);
					startActivity(iLogin);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					reselectCurrentTab();
					return false;
				}
				targetFragment = settingsFragment;
				break;
		}

		if (targetFragment != null) {
			// Only TAB_CHUAN_YUE hides the header; every accepted tab clears the title and gets
			// the transparent status bar.
			if (index == TAB_CHUAN_YUE) {
				if (headerContainer != null) {
					headerContainer.setVisibility(View.GONE);
				}
				if (titleText != null) {
					titleText.setText("");
				}
				applyTransparentStatusBar();
			} else if (index == TAB_HOME) {
				if (headerContainer != null) {
					headerContainer.setVisibility(View.VISIBLE);
				}
				if (titleText != null) {
					titleText.setText("");
				}
				applyTransparentStatusBar();
				setTitleBarVisible(false);
			} else {
				if (headerContainer != null) {
					headerContainer.setVisibility(View.VISIBLE);
				}
				if (titleText != null) {
					titleText.setText("");
				}
				applyTransparentStatusBar();
				setTitleBarVisible(false);
			}
			// If the target is already current, switchFragment does nothing, but the header and
			// status bar above are still reapplied.
			switchFragment(targetFragment);
			return true;
		}
		return false;
	}

	public void resetToHome(){
		// Home needs no login, so this succeeds once initFragments has run; the login state is
		// refreshed afterwards.
		selectTab(TAB_HOME);
		highlightTab(TAB_HOME);

		loggedIn=session.isLoggedIn(hostContext);
		refreshLoginUi();
	}

	public final void refreshLoginUi() {
		// 根据登录状态更新第五个标签的文字，并刷新底部图标
		if (!(tabLabels != null && tabIcons != null && tabLabels.length > 4)) return;

		loggedIn = session.isLoggedIn(hostContext);

		TextView login = tabLabels[4];
		ImageView logo = tabIcons[4];

		if (login != null) {
			if (loggedIn) {
				login.setText("我的");
			} else {
				login.setText("未登录");
			}

		}

		// Uses currentTab so a login change redraws icons without moving the highlight.
		updateTabIcons(currentTab);
	}

	// 统一高亮/复位底部导航：更新图标、控制传阅图标旋转、设置标签文字颜色
	public final void highlightTab(int selectedTab) {

		updateTabIcons(selectedTab);

		int highlightColor = ContextCompat.getColor(this, R.color.color_green_pressed);
		// Starting for TAB_CHUAN_YUE and stopping for any other tab keeps at most one animator
		// alive.
		if (selectedTab == TAB_CHUAN_YUE) {
			startChuanYueSpin();
			chuanYueSpinning = true;
		} else {
			stopChuanYueSpin();
			chuanYueSpinning = false;
		}
		// Indexes tabLabels with the same i, so both arrays must have equal length; tabIcons
		// entries are dereferenced without a null check.
		for (int i = 0; i < tabIcons.length; i++) {
			tabIcons[i].clearColorFilter();
			if (i == selectedTab) {
				if (tabLabels[i] != null) {
					tabLabels[i].setTextColor(highlightColor);
				}

			} else {
				if (tabLabels[i] != null) {
					tabLabels[i].setTextColor(-6710887);
				}
			}
		}
		// Set last, after the visuals, so reselectCurrentTab can replay the previous tab.
		currentTab = selectedTab;
	}

	public final void reselectCurrentTab() {
		switchingTab = true;
		// 恢复当前标签的高亮，下一帧再允许点击切换
		highlightTab(currentTab);
		// The posted runnable runs after work already queued on the main thread, so a second tap
		// arriving before it is swallowed.
		bottomNavigation.post(() -> switchingTab = false);
	}

	/**
	 * Hides rather than removes the old fragment, so each fragment's views and state survive tab
	 * switches; a fragment is added to fragment_container only the first time it is shown.
	 */
	public final void switchFragment(Fragment target) {
		if (target == currentFragment) return;
		androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (target.isAdded()) {
			transaction.show(target);
		} else {
			transaction.add(R.id.fragment_container, target);
		}
		transaction.commit();
		currentFragment = target;
	}

	public String readFileText(String filepath) {
		// Sizes the buffer from available() and reads once, decoding as UTF-8; any exception,
		// including a missing file, yields an empty string.
		try (java.io.FileInputStream fin = new java.io.FileInputStream(filepath)) {
			String res="";
			int length = fin.available();
			byte [] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer,"UTF-8");
			return res;
		}catch(Exception e){
		}
		return "";
	}
	/**
	 * Delegates to FileHelper.getValue, passing dval as the default value.
	 */
	public String loadUserValue(Context mContext, String key, String dval){
		FileHelper dv=new FileHelper();
		return dv.getValue(mContext,key,dval);
	}

	/** Returns false when the file could not be written. */
	public boolean writeFile(String filepath, String str) {
		try (java.io.FileOutputStream fout = new java.io.FileOutputStream(filepath)) {
			// getBytes() uses the platform default charset, UTF-8 on Android, matching the
			// decoding in readFileText.
			fout.write(str.getBytes());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Delegates to FileHelper.putValue with the same key and string.
	 */
	public void saveUserValue(Context mContext, String key,String saveStr){
		FileHelper dv=new FileHelper();
		dv.putValue(mContext,key,saveStr);
	}

}
