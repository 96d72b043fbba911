/*
 * Shows a web page in a full activity, taking the address and header text from the launching
 * intent's "url" and "title" extras. onCreate wires the header buttons, configures the WebView and
 * its clients, then loads the page. Links with http or https schemes stay inside the view, while
 * other schemes are handed to the system as intents. Page file inputs go through
 * onShowFileChooser, which stores the callback and opens an image picker under request code 10000;
 * onActivityResult routes the picked result back through handleFile. The back button, the close
 * button and the back key all end in finish, which also blanks the page.
 */
package com.selrelor.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.sdk.domain.CloseWindowJavaScriptInterface;
import com.selrelor.sdk.ui.BaseActivity;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.util.MResource;

@SuppressLint("SetJavaScriptEnabled")
public class FloatWebActivity extends BaseActivity implements View.OnClickListener {
	public WebView webView; // 网页控件
	public TextView backButton; // 返回按钮
	public TextView titleView; // 标题控件
	public ImageView closeButton; // 关闭按钮
	public String url; // 加载的url
	public String title; // 标题
	public ValueCallback<Uri> mUploadMessage; // 上传图片
	/**
	 * Set by onShowFileChooser and cleared by handleFile after one delivery, so non-null means the
	 * page is still waiting for a file result.
	 */
	public ValueCallback<Uri[]> mUploadCallbackAboveL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id are looked up by resource name at runtime through MResource
		// rather than through generated R constants.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"wancms_sdk_float_web"));
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");

		webView = (WebView) findViewById(MResource.getIdByName(getApplication(), "id",
				"wv_content"));
		backButton = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"tv_back"));
		closeButton = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "iv_cancel"));
		titleView = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_charge_title"));
		// title comes straight from the extra, so if the launcher left it out the header gets null
		// and shows empty text.
		titleView.setText(title);
		// 设置点击事件
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// 设置webview
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient() {

			// Returning true tells the WebView the chooser is handled here, so the stored callback
			// must later receive one value, which handleFile delivers.
			@Override
			public boolean onShowFileChooser(WebView view,
					ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// 保存ValueCallback
				mUploadCallbackAboveL = filePathCallback;
				// 打开文件选择
				openImageChooser();
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		//关闭缓存功能
		webView.getSettings().setAppCacheEnabled(false); 
		//开启DOM
		webSettings.setDomStorageEnabled(true);
		
		// The interface object is given this activity as ctx before it is exposed, so scripts in
		// the loaded page can reach it under the name ttw_w with JavaScript enabled above.
		CloseWindowJavaScriptInterface closeInterface = new CloseWindowJavaScriptInterface();
		closeInterface.ctx = FloatWebActivity.this;
		webView.addJavascriptInterface(closeInterface, "ttw_w");
		
		// A WebView holds a single WebViewClient, so this one, set after the client above, is the
		// one whose URL rules apply.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load web links itself; every other branch
				// returns true, so the page never tries to open a non-web scheme.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				// tel: links open the dialer with the number filled in rather than placing a call;
				// if no app can take the intent, the exception is caught and the page stays open.
				if (url.startsWith("tel:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				if (url.startsWith("mqq:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				if (url.startsWith("mqqapi:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// Any other scheme goes to whichever app handles it; with no handler the failure
				// is only logged and the link is still consumed.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					Logger.msg(e.getLocalizedMessage());
				}
				return true;
			}
		});
		// 加载页面
		webView.loadUrl(url);

	}

	// 处理点击事件
	@Override
	public void onClick(View v) {
		// The back button walks back through page history first and closes the activity only when
		// none is left, e.g. after following two links it takes two taps to reach the first page
		// and a third to close.
		if (v.getId() == backButton.getId()) {
			// 返回
			if (!webView.canGoBack()) {
				finish();
			} else {
				webView.goBack();
			}

		}
		if (v.getId() == closeButton.getId()) {
			// 关闭窗口
			this.finish();
		}
	}

	// 监听返回按钮
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the back button while history exists; without history it
		// falls to the superclass, which leads to onBackPressed and finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放资源
		this.finish();
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		// 覆写返回
		super.onBackPressed();
		finish();
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Loading a blank page after finishing replaces the current page, so its content stops
		// running while the activity is torn down; this runs each time finish is called on the way
		// out.
		webView.loadUrl("about:blank");
	}

	// 打开图片选择器
			public final void openImageChooser() {
				// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be
				// opened as a stream; 10000 is the request code that handleFile and
				// onActivityResult test for.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// 打开其他类型的文件时修改type就可以了 比如MP3文件
				intent.setType("image/*");
				// 设置窗口的title
				this.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);

			}

			@SuppressLint("NewApi")
			public final void handleFile(int requestCode,int resultCode,Intent data) {
				// Runs only for the picker's request code and only while an array callback is
				// waiting; on cancel or missing data, result stays null, which tells the page
				// nothing was chosen.
				if (requestCode == 10000 && mUploadCallbackAboveL != null) {
					Uri[] result = null;
					if (resultCode == RESULT_OK && data != null) {
						String dataString = data.getDataString();
						ClipData clipData = data.getClipData();
						if (clipData != null) {
							result = new Uri[clipData.getItemCount()];
							for (int i = 0; i < clipData.getItemCount(); i++) {
								ClipData.Item item = clipData.getItemAt(i);
								result[i] = item.getUri();
							}
						}
						// A non-null data string overrides the ClipData array, so when a picker
						// fills both, the page gets just that one URI; e.g. three clip items plus
						// a data string yield an array of length one.
						if (dataString != null)
							result = new Uri[] { Uri.parse(dataString) };
					}
					mUploadCallbackAboveL.onReceiveValue(result);
					// Clearing the callback after one delivery keeps a later result from being
					// sent to a file request that was already answered.
					mUploadCallbackAboveL = null;
				}
			}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
				super.onActivityResult(requestCode, resultCode, intent);
				if (requestCode == 10000) {
					// Picker results that arrive with no pending callback of either kind are
					// dropped here.
					if (null == mUploadMessage && null == mUploadCallbackAboveL )
						return;
					// This single-URI form goes only to mUploadMessage; when the array callback is
					// pending, handleFile rebuilds the result from the intent itself.
					Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
					if (mUploadCallbackAboveL != null) {
						handleFile(requestCode, resultCode, intent);
						return;
					}
					if (null != mUploadMessage) {
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				}         
	}
}
