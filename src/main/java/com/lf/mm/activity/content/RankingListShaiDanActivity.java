/*
 * Shows one shai-dan from the starting Intent. The "awared" extra becomes the text. The picture at
 * "image_url" is loaded through ImageLoader, with the URL also as its key, while a loading dialog
 * is shown. ShaiDanImageCallback gets the view and the dialog.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.R;
import com.lf.mm.view.tools.LoadingDialog;
import com.lf.view.tools.imagecache.ImageLoader;

/**
 * Shows a shai-dan (a shared proof of an award): its picture and what was awarded.
 */
public final class RankingListShaiDanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "ranking_shai_dan"));
		ImageView imageView = (ImageView) findViewById(R.id(this, "shai_dan_image"));
		TextView awardedText = (TextView) findViewById(R.id(this, "shai_dan_awarded"));
		// The sender must use this exact key "awared", or the text view shows nothing.
		awardedText.setText(getIntent().getStringExtra("awared"));
		LoadingDialog dialog = new LoadingDialog(this, "正在加载...", true, true);
		dialog.show();
		String url = getIntent().getStringExtra("image_url");
		ImageLoader.getInstance(this).load(url, url, new ShaiDanImageCallback(this, imageView, dialog));
	}
}
