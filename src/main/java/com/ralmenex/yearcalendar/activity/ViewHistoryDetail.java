/*
 * Shows a web page for one item named in the launching intent, inside a JavaScript-enabled
 * WebView. onCreate reads the "YunDongXiangMuName" extra, URL-encodes it as the dt query parameter
 * and passes the address to doWebView. The inner client shows the progress bar while a page loads
 * and swaps in a bundled offline page when loading fails. Both the back key and the back button
 * close the activity.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ViewHistoryDetail extends Activity implements View.OnClickListener{
	private Button btn_back;
	private WebView wvDetailBody;
	public ProgressBar pb1;
	public String yun_dong_xiang_mu_name = "";
	CommonFunction cm;
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("KeyEvent.KEYCODE_BACK+4");
		System.out.println("keyCode+"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        // Returning false reports the key as unhandled, so default key handling still runs after
        // finish().
        return false;
    } 
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_history_detail);
		
		cm = new CommonFunction();
		
		pb1 =(ProgressBar)findViewById(R.id.progressBar);
		
		yun_dong_xiang_mu_name = getIntent().getStringExtra("YunDongXiangMuName").toString();
		System.out.println(yun_dong_xiang_mu_name);
		RelativeLayout relativelayout_adv = (RelativeLayout) findViewById(R.id.relativelayout_adv);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// Uri.encode percent-escapes the name, so "a b" is sent as "a%20b".
		String URL = "http://www1.fitness-calendar.example/jianshen/aYundong.php?dt="+Uri.encode(getIntent().getStringExtra("YunDongXiangMuName").toString());
		System.out.println("url1"+URL);
		wvDetailBody = (WebView)this.findViewById(R.id.detail_body);

		WebSettings webSettings = wvDetailBody.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		// The client is installed before the first loadUrl so its callbacks see the first page
		// start and finish.
		wvDetailBody.setWebViewClient(new MyWebViewClient());
		doWebView(URL);
	}
	
	public void doWebView(String url){
		
		wvDetailBody.loadUrl(url);
	}
	
	/**
	 * 按下時的案件執行種類
	 */
	public void onClick(View v) {
		// Only btn_back registers this activity as its listener in onCreate.
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
	       	break;	
		}
	}		
	
	private class MyWebViewClient extends WebViewClient { 
		 @Override 
		 public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			// This runs for every page start, including the offline page loaded after an error.
			pb1.setVisibility(View.VISIBLE); 
		 } 
		 
		 @Override
		public void onPageFinished(WebView view, String url) {
				pb1.setVisibility(View.GONE); 
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// show the bundled offline page instead of the error
			view.loadUrl("about:blank"); 
            // Loading about:blank first clears the failed page before the asset page replaces it.
            view.loadUrl("file:///android_asset/nonet.html");   
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, in place.
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

	 } 
	
}
