/*
 * Checks the gallery covers: a game with a cover URL shows the 64-pixel image the server sends,
 * drawn again from memory without a new load, and an installed game without a URL shows its 8 x 8
 * icon. It reads the adapter's holders and the cover view's fields by reflection, then moves focus
 * to the racer cover and waits for its sweep position to pass its starting point.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.jalreto.R;
import com.jalreto.StoreFixture;

import org.junit.Test;

/** Gallery covers from the served images (kept in memory), or the installed app's icon; the focused one's sweep. */
public class ImagesTest extends StoreFixture {

	@Test
	public void coversShowServedImageFromMemoryAgainOrInstalledIcon() {
		installPackage("com.example.tvgame.chess");
		GameMainActivity activity = startMain();
		assertEquals("com.example.tvgame.chess", activity.items.get(0).getPackageName());
		assertEquals("com.example.tvgame.racer", activity.items.get(1).getPackageName());

		// Holders are keyed by list position: 0 is the installed chess game, 1 the racer.
		SparseArray<?> holders = field(activity.adapter, "holders");
		ImageView racer = field(holders.get(1), "coverView");
		// The served image arrives asynchronously; until then the cover holds a drawable of
		// another kind.
		waitFor(() -> racer.getDrawable() instanceof BitmapDrawable);
		Bitmap served = ((BitmapDrawable) racer.getDrawable()).getBitmap();
		assertEquals(64, served.getWidth());
		// The pixel colour proves the served image is shown, not a placeholder.
		assertEquals(Color.rgb(220, 60, 60), served.getPixel(10, 10));
		// The chess game has no cover URL: its installed icon (8 x 8) is shown.
		ImageView chess = field(holders.get(0), "coverView");
		assertEquals(8, ((BitmapDrawable) chess.getDrawable()).getBitmap().getWidth());

		// A second display answers from memory, before the main looper runs.
		View again = activity.adapter.getView(1, null, activity.gameListView.getGallery());
		// getView was given a null convertView, so this is a fresh view whose cover was filled
		// straight from memory.
		ImageView cover = (ImageView) again.findViewById(R.id.img);
		assertSame(served, ((BitmapDrawable) cover.getDrawable()).getBitmap());

		// The focused cover's highlight sweeps across it from outside its corner.
		DownloadTest.select(activity, "com.example.tvgame.racer");
		// The gallery needs focus for the selected cover to start its highlight.
		activity.gameListView.getGallery().requestFocus();
		// Both fields are boxed Floats read by reflection; the casts unbox them for the
		// comparison.
		waitFor(() -> (float) field(racer, "lightingX") > (float) field(racer, "defaultX"));
	}
}
