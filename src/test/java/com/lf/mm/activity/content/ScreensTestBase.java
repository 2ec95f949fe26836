package com.lf.mm.activity.content;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.fentalix.tool.R;
import com.lf.mm.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The server replacement around each screen test, and the waits and look-ups they share. */
abstract class ScreensTestBase {
	final Context context = RuntimeEnvironment.getApplication();
	AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer(18808);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static View find(Activity activity, String name) {
		return activity.findViewById(R.id(activity, name));
	}

	/** The url of a small PNG file. */
	String png() throws Exception {
		File png = new File(context.getCacheDir(), "item.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png.toURI().toString();
	}
}
