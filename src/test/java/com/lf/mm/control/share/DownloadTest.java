package com.lf.mm.control.share;

import static org.junit.Assert.*;

import android.content.Context;

import com.lf.mm.control.money.FileUtil;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share image is downloaded through the downloader; a failed download leaves no file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void shareImageDownloadsItsUrl() throws Exception {
		File source = new File(ctx.getFilesDir(), "shot.png");
		FileUtil.writeFile("image bytes", source, false);
		ShareImage image = new ShareImage(ctx, source.toURI().toString());
		File file = target(source.toURI().toString());
		for (int i = 0; i < 500 && file.length() == 0; i++)
			Thread.sleep(10);
		Thread.sleep(100); // the downloader's end report, which must keep the file
		assertEquals(file, image.getImageFile());
		assertEquals("image bytes", FileUtil.readFile(image.getImageFile()));
	}

	@Test
	public void failedDownloadDeletesTheFile() throws Exception {
		String url = new File(ctx.getFilesDir(), "missing.png").toURI().toString();
		File stale = target(url);
		stale.getParentFile().mkdirs();
		FileUtil.writeFile("stale", stale, false);
		ShareImage image = new ShareImage(ctx, url);
		for (int i = 0; i < 500 && stale.exists(); i++)
			Thread.sleep(10);
		assertFalse(stale.exists());
		try {
			image.getImageFile();
			fail("a failed download answers no file");
		} catch (IOException expected) {
		}
	}

	/** Where ShareImage keeps the image of that url. */
	private File target(String url) {
		return new File(new File(ctx.getCacheDir(), "share"), Integer.toHexString(url.hashCode()));
	}
}
