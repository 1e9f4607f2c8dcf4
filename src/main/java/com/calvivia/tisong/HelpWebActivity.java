/*
 * Shows the help page: on creation it inflates the helpweb layout and loads the help_url string
 * into its WebView.
 */
package com.calvivia.tisong;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpweb);

		WebView wv = (WebView) findViewById(R.id.help_webview);
		wv.loadUrl(getString(R.string.help_url));
	}
}
