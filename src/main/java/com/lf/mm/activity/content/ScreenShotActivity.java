/*
 * A screen with a save button whose press goes to ScreenShotSaveListener. takeShot draws the
 * window's decor view into a new ARGB bitmap.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.fentalix.tool.R;

/**
 * Saves a picture of this screen when its save button is pressed.
 */
public final class ScreenShotActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout(this, "screen_shot"));
		findViewById(R.id(this, "screen_shot_save")).setOnClickListener(new ScreenShotSaveListener(this));
	}

	Bitmap takeShot() {
		View screen = getWindow().getDecorView();
		// Math.max keeps the size at least 1x1, because createBitmap rejects a zero width or
		// height, as happens before layout.
		Bitmap shot = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		return shot;
	}
}
