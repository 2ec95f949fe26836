package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentalix.tool.R;

/**
 * Shows a task's web page and tells the task tools once a second that it is still open.
 */
public final class WebTaskActivity extends Activity {

	Thread broadcastThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "web_task"));
		WebView webView = (WebView) findViewById(R.id(this, "web_task_page"));
		webView.setWebViewClient(new WebViewClient());
		String uri = getIntent().getStringExtra("showUri");
		if (uri != null) {
			webView.loadUrl(uri);
		}
		broadcastThread = new Thread(new WebTaskBroadcastTask(this));
		broadcastThread.start();
	}

	@Override
	protected void onDestroy() {
		broadcastThread.interrupt();
		super.onDestroy();
	}
}
