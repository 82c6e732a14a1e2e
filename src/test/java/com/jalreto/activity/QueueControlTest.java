/*
 * Drives the download queue from the main screen's operate buttons: pausing, resuming, deleting
 * and retrying games, and checking which queued game becomes the current download. Games are
 * picked with the helpers shared from DownloadTest and served over loopback by the fixture's
 * server. The transfers run on threads named HttpUtils-download, and their results reach the main
 * looper later. Because of this, finishDownloads waits, joins those threads, and then waits again
 * before the test reads the final states.
 */
package com.jalreto.activity;

import static com.jalreto.activity.DownloadTest.RACER;
import static com.jalreto.activity.DownloadTest.click;
import static com.jalreto.activity.DownloadTest.md5;
import static com.jalreto.activity.DownloadTest.select;
import static com.jalreto.activity.DownloadTest.served;
import static com.jalreto.activity.DownloadTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.DownloadQueue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Pause, resume, delete and retry from the operate buttons; the next queued game starts. */
public class QueueControlTest extends StoreFixture {

	/**
	 * Used together with RACER from DownloadTest, so each test has at least two games to queue.
	 */
	static final String BUBBLE = "com.example.tvgame.bubble";
	static final String CHESS = "com.example.tvgame.chess";

	@Test
	public void pausedGameResumesAndQueuedOneStarts() throws Exception {
		GameMainActivity activity = startMain();
		GameItem racer = select(activity, RACER);
		activity.gameListView.getGallery().requestFocus();
		// Enter on the focused gallery starts RACER's download, so the later click on BUBBLE finds
		// a download already running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		GameItem bubble = select(activity, BUBBLE);
		click(activity, R.id.operate_one);
		assertEquals(GameItem.STATE_DOWNLOADING, racer.getState());
		// BUBBLE is only waiting, and the state stored for a waiting game is STATE_CANCEL as
		// asserted.
		assertEquals(GameItem.STATE_CANCEL, stored(BUBBLE));

		select(activity, RACER);
		click(activity, R.id.operate_one);
		// Pausing the current download stores STATE_PAUSE and hands the queue to the next waiting
		// game, BUBBLE.
		assertEquals(GameItem.STATE_PAUSE, stored(RACER));
		assertSame(bubble, DownloadQueue.currentItem);
		assertEquals(GameItem.STATE_DOWNLOADING, bubble.getState());

		// The loopback transfers end before the main looper hears of them; cut the file short as a
		// pause mid-way leaves it.
		joinTransfers();
		// The download file is named by the md5 of the served file name plus its extension, in the
		// app's download dir.
		File file = new File(app.getDownloadDir(), md5(RACER + ".apk") + ".apk");
		try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
			// At most 100 bytes are kept; a file already shorter is left as it is. For example a
			// 4096-byte file becomes 100 bytes, and the resume must append the rest.
			cut.setLength(Math.min(100, cut.length()));
		}
		// Resumed while bubble still downloads: queued, and no longer paused.
		click(activity, R.id.operate_one);
		DownloadQueue queue = activity.gameManager.downloadQueue;
		assertTrue(queue.waitingQueue.contains(racer));
		// pausedQueue is private, so it is read through the fixture's reflective field helper.
		assertFalse(((List<?>) field(queue, "pausedQueue")).contains(racer));
		finishDownloads(() -> stored(BUBBLE) == GameItem.STATE_DOWNLOADED && stored(RACER) == GameItem.STATE_DOWNLOADED);
		// The resumed file must end up byte for byte equal to the served APK, which shows the
		// cut-short part was completed and not duplicated.
		assertArrayEquals(served(RACER + ".apk"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void queuedDownloadingAndPausedGamesAreDeleted() throws Exception {
		GameMainActivity activity = startMain();
		GameItem racer = select(activity, RACER);
		// RACER becomes the current download; BUBBLE and CHESS, clicked next, wait behind it.
		click(activity, R.id.operate_one);
		GameItem bubble = select(activity, BUBBLE);
		click(activity, R.id.operate_one);
		GameItem chess = select(activity, CHESS);
		click(activity, R.id.operate_one);

		select(activity, BUBBLE);
		click(activity, R.id.operate_one);
		select(activity, RACER);
		// Deleting the current download must move the queue on to CHESS. BUBBLE is not picked, so
		// the click just before must have taken it out of the waiting queue.
		click(activity, R.id.operate_two);
		assertSame(chess, DownloadQueue.currentItem);
		select(activity, CHESS);
		click(activity, R.id.operate_one);
		assertEquals(GameItem.STATE_PAUSE, stored(CHESS));
		// The same button that paused CHESS, operate_two, now deletes it while paused.
		click(activity, R.id.operate_two);

		// No condition is needed beyond the queue being idle; the per-item checks follow.
		finishDownloads(() -> true);
		for (GameItem item : new GameItem[] { racer, bubble, chess }) {
			assertEquals(GameItem.STATE_NONE, item.getState());
			// A stored state of 0 means no downloaded state remains for the game in the store.
			assertEquals(0, stored(item.getPackageName()));
		}
		assertNull(DownloadQueue.currentItem);
		assertTrue(activity.gameManager.downloadQueue.waitingQueue.isEmpty());
	}

	@Test
	public void failedGameIsRetriedOrDeleted() throws Exception {
		GameMainActivity activity = startMain();
		// Files are served from the server's /files/ path rather than under the API base.
		String files = server.baseUrl().replace("/gameapi/1.0", "/files/");
		GameItem racer = select(activity, RACER);
		// late-test.apk does not exist yet, so the first attempt fails; it is written later so the
		// retry can succeed.
		racer.setApkUrl(files + "late-test.apk");
		click(activity, R.id.operate_one);
		GameItem chess = select(activity, CHESS);
		chess.setApkUrl(files + "missing-test.apk");
		click(activity, R.id.operate_one);
		// Both games must fail and the queue must go idle; CHESS's failure must also be stored,
		// not only held in memory.
		finishDownloads(() -> racer.getState() == GameItem.STATE_FAILURE && chess.getState() == GameItem.STATE_FAILURE);
		assertEquals(GameItem.STATE_FAILURE, stored(CHESS));

		File late = new File("target/store/late-test.apk");
		try {
			// The late file gets RACER's APK bytes, so the retry has something valid to download.
			Files.write(late.toPath(), served(RACER + ".apk"));
			select(activity, RACER);
			click(activity, R.id.operate_one);
			finishDownloads(() -> stored(RACER) == GameItem.STATE_DOWNLOADED);
		} finally {
			// The file is deleted in the finally block, so other tests still find it missing even
			// if the retry fails.
			late.delete();
		}
		select(activity, CHESS);
		// On a failed game operate_two deletes it instead of retrying, which leaves it STATE_NONE
		// with nothing stored.
		click(activity, R.id.operate_two);
		assertEquals(GameItem.STATE_NONE, chess.getState());
		assertEquals(0, stored(CHESS));
	}

	@Test
	public void gameWithoutFileNameIsPassedOverForTheNextOne() throws Exception {
		GameMainActivity activity = startMain();
		GameItem racer = select(activity, RACER);
		// A URL ending in a slash has no file name to save under, so RACER is passed over.
		racer.setApkUrl(server.baseUrl() + "/");
		click(activity, R.id.operate_one);
		GameItem bubble = select(activity, BUBBLE);
		click(activity, R.id.operate_one);
		// Proves the queue moved on to BUBBLE at once rather than stalling on RACER.
		assertSame(bubble, DownloadQueue.currentItem);
		finishDownloads(() -> stored(BUBBLE) == GameItem.STATE_DOWNLOADED);
	}

	/** Waits for the condition with no download running or left to report. */
	private static void finishDownloads(java.util.function.BooleanSupplier condition) throws Exception {
		// The first wait needs the queue idle as well, so the condition is not met by a state
		// reported while a transfer is still running.
		waitFor(() -> DownloadQueue.currentItem == null && condition.getAsBoolean());
		// Each transfer thread is joined for up to 5 seconds, one after another. The second wait
		// then sees results posted after the threads ended.
		joinTransfers();
		waitFor(condition);
	}

	private static void joinTransfers() throws InterruptedException {
		// Threads are found by name among all live threads, since the test holds no reference to
		// them.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("HttpUtils-download")) {
				thread.join(5000);
			}
		}
	}
}
