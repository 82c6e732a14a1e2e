/*
 * Covers the exit dialog the BACK key opens on GameMainActivity and the lack_of_space dialog shown
 * when queuing a download would leave under 100 MB free. The first test prepares one running and
 * one waiting download, an uninstalled row and a second activity, then checks that choosing back
 * changes nothing while exit pauses both downloads in storage, removes the uninstalled row,
 * finishes every activity and kills the process. The other tests check that space_manage opens the
 * uninstall list and that a destroyed main screen leaves no listener on the download queue.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.DownloadQueue;
import com.jalreto.data.GameDataManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The exit dialog and exitApp; the lack_of_space dialog and its space_manage button. */
public class ExitAndSpaceTest extends StoreFixture {

	@Test
	@SuppressWarnings("unchecked")
	public void backAsksAndExitSavesQueueDeletesUninstalledAndFinishes() {
		GameMainActivity activity = startMain();
		// A second activity on the app's stack, so exiting can be seen to finish more than the
		// front screen.
		GameUninstallListActivtiy storage = Robolectric.buildActivity(GameUninstallListActivtiy.class).setup().get();
		settle(storage);
		GameDataManager store = GameMainActivity.getStore();
		GameItem gone = new GameItem();
		gone.setAppId(900);
		gone.setPackageName("com.example.tvgame.gone");
		// A row in the uninstall state that exit is expected to delete.
		gone.setState(GameItem.STATE_UNINSTALL);
		store.saveGameItem(gone);
		GameItem running = activity.items.get(0);
		GameItem waiting = activity.items.get(1);
		running.setState(GameItem.STATE_DOWNLOADING);
		waiting.setState(GameItem.STATE_CANCEL);
		// Sets up one running download and one waiting in the queue, both of which exit has to
		// store as paused.
		DownloadQueue.currentItem = running;
		app.getDownloadQueue().waitingQueue.add(waiting);

		BrowseTest.key(activity, KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.exit_tip), text(dialog, R.id.dialog_message));
		assertEquals(activity.getString(R.string.exit), text(dialog, R.id.operate_one));
		assertEquals(activity.getString(R.string.back), text(dialog, R.id.operate_two));
		// operate_two is the back choice: it closes the dialog, and the checks below show the app
		// keeps running with storage untouched.
		dialog.findViewById(R.id.operate_two).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertNotNull(store.findGameByPackageName(gone.getPackageName()));

		BrowseTest.key(activity, KeyEvent.KEYCODE_BACK);
		// operate_one is exit.
		ShadowDialog.getLatestDialog().findViewById(R.id.operate_one).performClick();
		assertEquals(GameItem.STATE_PAUSE, store.findGameByPackageName(running.getPackageName()).getState());
		assertEquals(GameItem.STATE_PAUSE, store.findGameByPackageName(waiting.getPackageName()).getState());
		assertNull(store.findGameByPackageName(gone.getPackageName()));
		assertTrue(activity.isFinishing());
		// The uninstall list finishing shows exit closes every activity on the stack, not only the
		// main screen.
		assertTrue(storage.isFinishing());
		// The shadow records the kill of the app's own pid rather than ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void queueingBeyondFreeSpaceLess100MbOffersSpaceManage() {
		// The game is 0 MB (564 bytes), so only the 100 MB kept free is short.
		setFreeSpaceMb(99);
		GameMainActivity activity = startMain();
		GameItem first = activity.items.get(0);
		// ENTER on the first game, which is not installed, tries to queue it; with 99 MB free the
		// space check fails.
		BrowseTest.key(activity, KeyEvent.KEYCODE_ENTER);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.lack_of_space), text(dialog, R.id.dialog_message));
		assertEquals(activity.getString(R.string.space_manage), text(dialog, R.id.operate_one));
		assertEquals(activity.getString(R.string.drop_download), text(dialog, R.id.operate_two));
		// Nothing was queued and the item keeps its state.
		assertNull(DownloadQueue.currentItem);
		assertEquals(GameItem.STATE_NONE, first.getState());

		dialog.findViewById(R.id.operate_one).performClick();
		assertFalse(dialog.isShowing());
		// space_manage closes the dialog and starts the uninstall list activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GameUninstallListActivtiy.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void recreatedMainScreenShowsTheDialogAndTheOldOneStopsListening() {
		ActivityController<GameMainActivity> old = Robolectric.buildActivity(GameMainActivity.class).setup();
		waitFor(() -> old.get().adapter != null);
		// Destroying the old screen has to remove its listener from the download queue.
		old.pause().stop().destroy();
		assertTrue(((List<?>) field(app.getDownloadQueue(), "listeners")).isEmpty());

		setFreeSpaceMb(99);
		GameMainActivity activity = startMain();
		BrowseTest.key(activity, KeyEvent.KEYCODE_ENTER);
		// Recreated with the same singletons, the dialog is built on the new activity, not on the
		// destroyed one.
		assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
