/*
 * Shows a web page, given by the url extra, in a WebView with JavaScript turned on, with banner
 * ads flagged on.
 */
package com.pelvitix.util.activity.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebView;

import com.pelvitix.util.R;
import com.pelvitix.util.activity.AdActivitySeed;

@SuppressLint("SetJavaScriptEnabled") public class GameActivity extends AdActivitySeed {
	protected WebView webView;
	protected String urlString = null;
	
	@Override
	protected void initIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// The extra must be a String or the cast throws; when there are no extras or no url,
			// finishing is set on the base class.
			urlString = (String) intent.getExtras().get("url");
		}
		if (urlString == null) {
			finishing = true;
		}
	}

	@Override
	protected int getContentID() {
		return R.layout.activity_game;
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.game_webview);
		// JavaScript is turned on before loadUrl, so the page can run scripts from its first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(urlString);
	}

	@Override
	protected void initObjects() {
	}

	@Override
	protected void setActions() {
	}

	@Override
	protected void fitScreen() {
	}

	@Override
	public void destroy() {
		webView.destroy();
	}

	@Override
	protected void initAd() {
		mLoadBannerAd = true;
	}
}
