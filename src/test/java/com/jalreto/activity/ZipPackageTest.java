/*
 * Tests zip game packages: a served zip is unpacked under the folder named by the datapath in its
 * config.txt, and the APK unpacked with it becomes the game's local path. A zip with an entry that
 * would be written outside that folder, or with an entry that cannot be inflated, must end in
 * STATE_FAILURE and leave nothing behind. The failing cases write their own zip into the served
 * folder, queue it through download, and delete the zip afterwards.
 */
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
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** A zip package is unpacked where its config.txt says; one leaving its folder fails. */
public class ZipPackageTest extends StoreFixture {

	static final String OCEAN = "com.example.tvgame.ocean";

	@Test
	public void zipIsUnpackedToDatapathAndItsApkUsed() throws Exception {
		GameMainActivity activity = startMain();
		GameItem ocean = select(activity, OCEAN);
		click(activity, R.id.operate_one);
		// The queue must also be idle, so unpacking and the final state update are done.
		waitFor(() -> ocean.getState() == GameItem.STATE_DOWNLOADED && DownloadQueue.currentItem == null);

		File data = new File(Environment.getExternalStorageDirectory(), "tvgamedata/" + OCEAN);
		File apk = new File(data, OCEAN + ".apk");
		// The zip's data file is unpacked at its full size, 1024 bytes, below the datapath folder.
		assertEquals(1024, new File(data, "data/level1.dat").length());
		assertTrue(apk.isFile());
		assertEquals(GameItem.STATE_DOWNLOADED, stored(OCEAN));
		assertEquals(apk.getAbsolutePath(), GameMainActivity.getStore().findGameByPackageName(OCEAN).getLocalPath());
		// The downloaded zip itself is removed once unpacked.
		assertFalse(new File(app.getDownloadDir(), md5(OCEAN + ".zip") + ".zip").exists());
		assertInstaller(apk);
		// Neither the archive nor an unpacked file is left open (the host's package parser keeps the APK).
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				String target = fd.toFile().getCanonicalPath();
				// && binds tighter than ||, so any open file under the zip's download name fails
				// the check. An open file under the OCEAN path fails it too, unless it is the
				// unpacked APK.
				assertFalse(target, target.contains(md5(OCEAN + ".zip")) || target.contains(OCEAN) && !target.equals(apk.getCanonicalPath()));
			}
		}
	}

	@Test
	public void zipWithEntryLeavingItsFolderFails() throws Exception {
		File zip = new File("target/store/escape-test.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("config.txt"));
			out.write("{\"datapath\":\"/tvgamedata/escape\"}".getBytes("UTF-8"));
			// This entry resolves to a file beside the datapath folder, not inside it.
			out.putNextEntry(new ZipEntry("../escape.txt"));
			out.write(1);
			out.putNextEntry(new ZipEntry("escape.apk"));
			out.write(DownloadTest.served(DownloadTest.RACER + ".apk"));
		}
		try {
			GameItem item = download(zip, "com.example.tvgame.escape");
			File root = Environment.getExternalStorageDirectory();
			// The escaping file must not be written, and the datapath folder must not remain
			// either.
			assertFalse(new File(root, "tvgamedata/escape.txt").exists());
			assertFalse(new File(root, "tvgamedata/escape").exists());
			// The unpacked APK named by the item's local path is removed as well.
			assertFalse(new File(item.getLocalPath()).exists());
			assertEquals(GameItem.STATE_FAILURE, stored("com.example.tvgame.escape"));
		} finally {
			zip.delete();
		}
	}

	@Test
	public void zipWithUnreadableEntryFails() throws Exception {
		File zip = new File("target/store/corrupt-test.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("config.txt"));
			out.write("{\"datapath\":\"/tvgamedata/corrupt\"}".getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry("corrupt.apk"));
			out.write(DownloadTest.served(DownloadTest.RACER + ".apk"));
			out.putNextEntry(new ZipEntry("level.dat"));
			// Zeros compress well, so the entry is deflated and its data can be damaged.
			out.write(new byte[4096]);
		}
		// The entry's data follows its local header's name and extra field; 0xFF there starts a
		// deflate block of the reserved type.
		byte[] bytes = Files.readAllBytes(zip.toPath());
		int name = new String(bytes, "ISO-8859-1").indexOf("level.dat");
		// The two bytes before the name in the local header hold the extra field length, low byte
		// first. The data therefore starts at name + 9 + that length; with an empty extra field it
		// starts right after "level.dat".
		bytes[name + "level.dat".length() + (bytes[name - 2] & 0xFF) + ((bytes[name - 1] & 0xFF) << 8)] = (byte) 0xFF;
		Files.write(zip.toPath(), bytes);
		try {
			download(zip, "com.example.tvgame.corrupt");
			assertEquals(GameItem.STATE_FAILURE, stored("com.example.tvgame.corrupt"));
		} finally {
			zip.delete();
		}
	}

	/** Queues the served file as a game and waits until its download failed. */
	private GameItem download(File file, String packageName) {
		GameMainActivity activity = startMain();
		// The item is built by hand and not taken from the game list, so any served file can be
		// queued under any package name.
		GameItem item = new GameItem();
		item.setAppId(999);
		item.setPackageName(packageName);
		item.setState(GameItem.STATE_NONE);
		item.setApkUrl(server.baseUrl().replace("/gameapi/1.0", "/files/" + file.getName()));
		// The item is queued directly through the game manager, with the focused item passed
		// along.
		activity.gameManager.enqueueItem(activity.focusItem, item);
		// Only returns once the download has failed and the queue is idle; it never returns on
		// success.
		waitFor(() -> item.getState() == GameItem.STATE_FAILURE && DownloadQueue.currentItem == null);
		return item;
	}
}
