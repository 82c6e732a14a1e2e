/*
 * Binds a list of GameItem rows to list cells, keeping each created ViewHolder in a SparseArray
 * keyed by position so state changes can repaint visible rows without a full refresh. Each cell
 * shows a cover with a status code taken from download state or corner mark, a name, a round
 * progress bar driven by download state, and a mask chosen from focus and unselected mode.
 * FocusChangeListener sets focusedPosition and selectedHolder, which updateSelection,
 * updateItemState and refreshFocusedIcon then act on. Download progress reaches one bound holder
 * through ProgressListener, registered in the constructor and removed by release.
 */
package com.jalreto.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalreto.GameApp;
import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.data.DownloadQueue;
import com.jalreto.data.ImageLoader;
import com.jalreto.util.AppUtils;
import com.jalreto.util.Logger;
import com.jalreto.widget.DownloadState;

import java.util.List;

/**
 * 游戏列表数据
 */
public final class GameListAdapter extends BaseAdapter {

	/**
	 * Decoded on the first adapter construction and then shared by every holder's cover view,
	 * across adapters.
	 */
	static Bitmap lightingBitmap;

	/**
	 * Set by markUnselected, and nothing in this class sets it back to false; while true,
	 * unfocused rows get the unselected mask in getView and on focus loss.
	 */
	boolean unselectedMode = false;

	/**
	 * Set by showProgressBars; later binds then show the bar with its progress reset to 0.
	 */
	private boolean progressVisible = false;

	/**
	 * Position of the last row that gained focus, -1 until any row does; getView leaves that row's
	 * mask to the focus handler.
	 */
	int focusedPosition = -1;

	/**
	 * Maps list position to holder. A recycled holder is put again under its new position without
	 * removing the old key, so one holder can sit under several keys and the loops below may visit
	 * it more than once.
	 */
	protected SparseArray holders;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Starts true, and only markLoaded turns it false; nothing here sets it back to true.
	 */
	protected boolean isEmpty = true;
	private ProgressListener progressListener;
	private DownloadQueue downloadManager;
	protected Activity activity;
	/**
	 * Holder of the last row that gained focus; it stays set after focus leaves.
	 */
	ViewHolder selectedHolder;

	public GameListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.inflater = (LayoutInflater) this.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = GameApp.getInstance().getDownloadQueue();
		this.holders = new SparseArray();
		// One listener for the whole adapter, registered with the download queue here and removed
		// in release.
		progressListener = new ProgressListener(this, (byte) 0);
		this.downloadManager.addListener(progressListener);

		if (lightingBitmap == null) {
			lightingBitmap = BitmapFactory.decodeResource(activity
					.getResources(), R.drawable.lighting);
		}
		this.items = items;

	}

	private GameItem getItemAt(int position) {
		return (GameItem) items.get(position);
	}

	public final void markUnselected() {
		unselectedMode = true;

		int size = holders.size();
		for (int i = 0; i < size; i++) {
			ViewHolder holder = (ViewHolder) holders.valueAt(i);
			// The row at position 0 keeps its mask.
			if (holder.position != 0) {
				holder.maskView.setImageResource(R.drawable.game_unselected);
			}
		}
	}

	public final void updateSelection(SelectionState selectionState) {
		if (selectedHolder != null) {
			// SELECTED_FOCUS leaves the mask as it is; the other three states replace or clear it.
			switch (selectionState) {
			case SELECTED_FOCUS:
				break;
			case NONE:
				selectedHolder.maskView.setImageBitmap(null);
				break;
			case UNSELECTED:
				selectedHolder.maskView
						.setImageResource(R.drawable.game_unselected);
				break;
			case SELECTED_UNFOCUS:
				// Downloading, paused, failed and cancelled items get the downloading variant of
				// the unfocused mask.
				if (selectedHolder.item.getState() == GameItem.STATE_DOWNLOADING
						|| selectedHolder.item.getState() == GameItem.STATE_PAUSE
						|| selectedHolder.item.getState() == GameItem.STATE_FAILURE
						|| selectedHolder.item.getState() == GameItem.STATE_CANCEL) {
					selectedHolder.maskView
							.setImageResource(R.drawable.game_selected_downloading_unfocus);
				} else {
					selectedHolder.maskView
							.setImageResource(R.drawable.game_selected_unfocus);
				}
				break;
			}
		}
	}

	public final void updateItemState(GameItem item) {
		if (selectedHolder != null) {
			GameItem selectedItem = selectedHolder.item;
			// Only the last focused row is updated; changes for any other app id are ignored, even
			// when that row is visible.
			if (item.getAppId() != selectedItem.getAppId()) {
				return;
			}

			// Copies the new state into the holder's own item, so later mask choices on this row
			// see it.
			selectedItem.setState(item.getState());

			// Status codes: 2 when downloaded, 1 when installed, then 3, 4 or 5 for the three
			// known corner-mark texts, and 0 for no mark or any other text.
			if (item.getState() == GameItem.STATE_DOWNLOADED) {
				selectedHolder.coverView.setStatus(2);
			} else if (item.getState() == GameItem.STATE_INSTALL) {
				selectedHolder.coverView.setStatus(1);
			} else {
				String cornerMarkType = item.getCornerMark();
				if (cornerMarkType != null && cornerMarkType.equals("首发")) {
					selectedHolder.coverView.setStatus(3);
				} else if (cornerMarkType != null
						&& cornerMarkType.equals("独家")) {
					selectedHolder.coverView.setStatus(4);
				} else if (cornerMarkType != null
						&& cornerMarkType.equals("独家首发")) {
					selectedHolder.coverView.setStatus(5);
				} else {
					selectedHolder.coverView.setStatus(0);
				}
			}
		}
	}

	public final void markLoaded(List list) {
		// An empty list leaves isEmpty unchanged.
		if (list.size() > 0) {
			isEmpty = false;
		}

	}

	/**
	 * 1. 当有选中的时候，重点刷新选中的icon或者hide
	 */
	public final void refreshFocusedIcon() {
		if (selectedHolder != null) {
			ViewHolder holder = selectedHolder;
			// Same rule FocusChangeListener uses in unselected mode, applied here to the last
			// focused row whatever the mode.
			if (holder.item.getState() == GameItem.STATE_DOWNLOADING
					|| holder.item.getState() == GameItem.STATE_PAUSE
					|| holder.item.getState() == GameItem.STATE_FAILURE
					|| holder.item.getState() == GameItem.STATE_CANCEL) {
				holder.maskView
						.setImageResource(R.drawable.game_selected_downloading_focus);
			} else {
				holder.maskView.setImageBitmap(null);
			}
		}
	}

	/**
	 * 这里是刷新下载的状态
	 */
	public final void updateDownloadState(GameItem item) {
		int size = holders.size();
		for (int i = 0; i < size; i++) {
			ViewHolder holder = (ViewHolder) holders.valueAt(i);
			// Every tracked holder whose item has this app id is repainted, once for each key it
			// sits under.
			if (holder.item.getAppId() == item.getAppId()) {

				// 更新进度条
				if (item.getState() == GameItem.STATE_PAUSE) {
					holder.progressBar.start();
					holder.progressBar
							.setState(DownloadState.PASUE);
				} else if (item.getState() == GameItem.STATE_DOWNLOADING) {
					holder.progressBar.start();
					holder.progressBar
							.setState(DownloadState.DOWNLOADING);
					// Moves progress callbacks to this row's bar; a later downloading row takes
					// them over.
					progressListener.bindHolder(holder);
				} else if (item.getState() == GameItem.STATE_CANCEL) {
					holder.progressBar.start();
					holder.progressBar
							.setState(DownloadState.INQUEUE);
				} else if (item.getState() == GameItem.STATE_FAILURE) {
					holder.progressBar.start();
					holder.progressBar
							.setState(DownloadState.FAILURE);
				} else {
					// Any other state, such as downloaded or installed, stops the bar and resets
					// its state to NONE.
					holder.progressBar.stop();
					holder.progressBar.setState(DownloadState.NONE);
				}
			}
		}
	}

	public final void refreshCornerMarks() {
		int size = holders.size();
		for (int i = 0; i < size; i++) {
			ViewHolder holder = (ViewHolder) holders.valueAt(i);
			GameItem item = holder.item;
			// Same status-code mapping as updateItemState, applied to every tracked holder.
			if (item.getState() == GameItem.STATE_DOWNLOADED) {
				holder.coverView.setStatus(2);
			} else if (item.getState() == GameItem.STATE_INSTALL) {
				holder.coverView.setStatus(1);
			} else {
				String cornerMarkType = item.getCornerMark();
				if (cornerMarkType != null && cornerMarkType.equals("首发")) {
					holder.coverView.setStatus(3);
				} else if (cornerMarkType != null
						&& cornerMarkType.equals("独家")) {
					holder.coverView.setStatus(4);
				} else if (cornerMarkType != null
						&& cornerMarkType.equals("独家首发")) {
					holder.coverView.setStatus(5);
				} else {
					holder.coverView.setStatus(0);
				}
			}
		}
	}

	/**
	 * Stops progress updates to this adapter; called when its activity is destroyed.
	 */
	public final void release() {
		downloadManager.removeListener(progressListener);
	}

	/**
	 * Sets the flag for future binds and shows the bars on cells already created; nothing in this
	 * class hides them again.
	 */
	public final void showProgressBars() {
		progressVisible = true;
		int size = holders.size();
		for (int i = 0; i < size; i++) {
			ViewHolder holder = (ViewHolder) holders.valueAt(i);
			holder.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just the position, so ids change when items move.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated and gets a fresh holder; a recycled cell returns its holder from
		// the view tag set in the ViewHolder constructor.
		if (convertView == null) {
			if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
				Logger.logVerbose("convertView---is Null-----postion-->"
						+ position);
			}
			convertView = inflater.inflate(R.layout.game_list_item, null);
			holder = new ViewHolder(this, convertView);
			holders.put(position, holder);
		} else {
			if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
				Logger.logVerbose("----convertView---not Null-->" + position);
			}
			holder = (ViewHolder) convertView.getTag();
			holders.put(position, holder);
		}

		GameItem item = getItemAt(position);
		// A null item leaves the cell bound to its previous item and focus listener.
		if (item != null) {
			holder.item = item;
			holder.position = position;

			if (item.getState() == GameItem.STATE_DOWNLOADED) {
				holder.coverView.setStatus(2);
			} else if (item.getState() == GameItem.STATE_INSTALL) {
				holder.coverView.setStatus(1);
			} else {
				String cornerMarkType = item.getCornerMark();
				if (cornerMarkType != null && cornerMarkType.equals("首发")) {
					holder.coverView.setStatus(3);
				} else if (cornerMarkType != null
						&& cornerMarkType.equals("独家")) {
					holder.coverView.setStatus(4);
				} else if (cornerMarkType != null
						&& cornerMarkType.equals("独家首发")) {
					holder.coverView.setStatus(5);
				} else {
					holder.coverView.setStatus(0);
				}
			}

			String iconUrl = item.getIconUrl();

			Logger.logVerbose("GameListAdapter : getView(), picUrl = " + iconUrl);
			// The string "null" counts as no URL. Fallbacks: the item's own drawable, then the
			// installed app icon for state 4. Otherwise a recycled cover keeps its old image.
			if ((iconUrl != null) && (!iconUrl.equals("null"))) {
				ImageLoader.getInstance().display(iconUrl, holder.coverView,
						new CoverLoadCallback(this, holder));
			} else {
				Drawable itemDrawable = item.getIconDrawable();
				if (itemDrawable != null) {
					holder.coverView.setImageDrawable(itemDrawable);
				} else if (item.getState() == GameItem.STATE_INSTALL) {
					Drawable iconDrawable = AppUtils
							.getAppIcon(activity, item.getPackageName());
					if (iconDrawable != null) {
						holder.coverView.setImageDrawable(iconDrawable);
					}
				}
			}

			holder.nameView.setText(item.getName());

			// Progress is reset to 0 on every bind that shows the bar; a downloading row gets its
			// real value from the next progress callback.
			if (progressVisible) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(0);
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

			if (item.getState() == GameItem.STATE_PAUSE) {
				holder.progressBar.start();
				holder.progressBar
						.setState(DownloadState.PASUE);
			} else if (item.getState() == GameItem.STATE_DOWNLOADING) {
				holder.progressBar.start();
				holder.progressBar
						.setState(DownloadState.DOWNLOADING);
				progressListener.bindHolder(holder);

			} else if (item.getState() == GameItem.STATE_CANCEL) {
				holder.progressBar.start();
				holder.progressBar
						.setState(DownloadState.INQUEUE);
			} else if (item.getState() == GameItem.STATE_FAILURE) {
				holder.progressBar.start();
				holder.progressBar
						.setState(DownloadState.FAILURE);
			} else {
				// Other states stop the bar without changing its DownloadState.
				holder.progressBar.stop();
			}

			// The focused row is skipped, so rebinding does not overwrite the mask its focus
			// handler set.
			if (focusedPosition != position) {
				if (unselectedMode) {

					if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
						Logger.logVerbose("getView---->time-->"
								+ System.currentTimeMillis());
					}

					// not allow to show the selection state when state is
					// unselected
					holder.maskView.setImageResource(R.drawable.game_unselected);
				} else {
					// Failed items are not part of this check, so here they get no mask, whereas
					// refreshFocusedIcon gives them one.
					if (holder.item.getState() == GameItem.STATE_DOWNLOADING
							|| holder.item.getState() == GameItem.STATE_PAUSE
							|| holder.item.getState() == GameItem.STATE_CANCEL) {

						holder.maskView
								.setImageResource(R.drawable.game_selected_downloading_focus);
					} else {
						holder.maskView.setImageBitmap(null);
					}
				}
			}

			// 设置监听
			convertView
					.setOnFocusChangeListener(new FocusChangeListener(this,
							position, holder));
		}
		return convertView;
	}
}
