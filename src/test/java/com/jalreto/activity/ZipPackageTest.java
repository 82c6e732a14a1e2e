package com.jalreto.activity;

import static com.jalreto.activity.DownloadTest.assertInstaller;
import static com.jalreto.activity.DownloadTest.click;
import static com.jalreto.activity.DownloadTest.md5;
import static com.jalreto.activity.DownloadTest.select;
import static com.jalreto.activity.DownloadTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.DownloadQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** Job 4: a zip package is unpacked where its config.txt says; one leaving its folder fails. */
public class ZipPackageTest extends StoreFixture {

	static final String OCEAN = "com.example.tvgame.ocean";

	@Test
	public void zipIsUnpackedToDatapathAndItsApkUsed() throws Exception {
		GameMainActivity activity = startMain();
		GameItem ocean = select(activity, OCEAN);
		click(activity, R.id.operate_one);
		waitFor(() -> ocean.getState() == GameItem.STATE_DOWNLOADED && DownloadQueue.currentItem == null);

		File data = new File(Environment.getExternalStorageDirectory(), "tvgamedata/" + OCEAN);
		File apk = new File(data, OCEAN + ".apk");
		assertEquals(1024, new File(data, "data/level1.dat").length());
		assertTrue(apk.isFile());
		assertEquals(GameItem.STATE_DOWNLOADED, stored(OCEAN));
		assertEquals(apk.getAbsolutePath(), GameMainActivity.getStore().findGameByPackageName(OCEAN).getLocalPath());
		assertFalse(new File(app.getDownloadDir(), md5(OCEAN + ".zip") + ".zip").exists());
		assertInstaller(apk);
	}

	@Test
	public void zipWithEntryLeavingItsFolderFails() throws Exception {
		File zip = new File("target/store/escape-test.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("config.txt"));
			out.write("{\"datapath\":\"/tvgamedata/escape\"}".getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry("../escape.txt"));
			out.write(1);
			out.putNextEntry(new ZipEntry("escape.apk"));
			out.write(DownloadTest.served(DownloadTest.RACER + ".apk"));
		}
		try {
			GameMainActivity activity = startMain();
			GameItem item = new GameItem();
			item.setAppId(999);
			item.setPackageName("com.example.tvgame.escape");
			item.setState(GameItem.STATE_NONE);
			item.setApkUrl(server.baseUrl().replace("/gameapi/1.0", "/files/escape-test.zip"));
			activity.gameManager.enqueueItem(activity.focusItem, item);
			waitFor(() -> item.getState() == GameItem.STATE_FAILURE && DownloadQueue.currentItem == null);

			File root = Environment.getExternalStorageDirectory();
			assertFalse(new File(root, "tvgamedata/escape.txt").exists());
			assertFalse(new File(root, "tvgamedata/escape").exists());
			assertFalse(new File(item.getLocalPath()).exists());
			assertEquals(GameItem.STATE_FAILURE, stored("com.example.tvgame.escape"));
		} finally {
			zip.delete();
		}
	}
}
