/*
 * Checks ShareImage's download of a url into the cache's share folder, in a file named by the
 * url's hash. A file: url is copied there, and getImageFile answers that same file. A url with
 * nothing behind it deletes a stale file already at that place, and getImageFile then throws
 * IOException.
 */
package com.lf.mm.control.share;

import static com.renrerel.jianzhi.TestSupport.await;
import static org.junit.Assert.*;

import android.content.Context;

import com.lf.mm.control.money.FileUtil;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The share image downloads; a failed download leaves no file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void shareImageDownloadsItsUrl() throws Exception {
		var source = new File(ctx.getFilesDir(), "shot.png");
		FileUtil.writeFile("image bytes", source, false);
		var image = new ShareImage(ctx, source.toURI().toString());
		var file = target(source.toURI().toString());
		await(() -> file.length() > 0);
		Thread.sleep(100); // the downloader's end report, which must keep the file
		assertEquals(file, image.getImageFile());
		assertEquals("image bytes", FileUtil.readFile(image.getImageFile()));
	}

	@Test
	public void failedDownloadDeletesTheFile() throws Exception {
		var url = new File(ctx.getFilesDir(), "missing.png").toURI().toString();
		var stale = target(url);
		stale.getParentFile().mkdirs();
		FileUtil.writeFile("stale", stale, false);
		var image = new ShareImage(ctx, url);
		// The download finishes off the test thread, so the deletion is polled for rather than
		// checked at once.
		await(() -> !stale.exists());
		assertThrows("a failed download answers no file", IOException.class, image::getImageFile);
	}

	/** Where ShareImage keeps the image of that url. */
	private File target(String url) {
		// Integer.toHexString gives the hash as unsigned hex. A hashCode of 255 maps to share/ff,
		// and one of -1 to share/ffffffff.
		return new File(new File(ctx.getCacheDir(), "share"), Integer.toHexString(url.hashCode()));
	}
}
