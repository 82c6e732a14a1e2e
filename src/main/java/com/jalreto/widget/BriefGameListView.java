/*
 * A compound widget that inflates its own layout into this FrameLayout and exposes a title, a page
 * counter, a horizontally scrolling Gallery and a detail panel beneath it. Callers plug a
 * GameListAdapter and item listeners straight into the Gallery. The detail panel stays hidden
 * until setDetails is first given a real item. Key events from the Gallery and the panel are
 * routed to two listener objects that are built with a reference to this view.
 */
package com.jalreto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.adapter.GameListAdapter;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.ViewEventListener;

public class BriefGameListView extends FrameLayout {

	ShowListBottom detailView;
	GameListAdapter adapter;
	private Gallery rankGallery;
	private TextView titleView;
	private TextView pageIndexView;
	private TextView pageTotalView;
	
	public BriefGameListView(final Context context) {
		super(context);
		initViews(context);
	}
	public BriefGameListView(final Context context, final AttributeSet attrs) {
		super(context,attrs);
		initViews(context);
	}

	public BriefGameListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Index and total go to separate TextViews, and only the total gets a slash prefix: (3, 10)
	 * shows "3" and "/10".
	 */
	public final void setPageInfo(int index, int total) {

		pageIndexView.setText("" + index);
		pageTotalView.setText("/" + total);
	}
	
	/**
	 * Runs from every constructor. The key listeners used here are field initializers, so they
	 * already exist by the time this body runs after super().
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.widget_brief_gamelist_view, this);
		titleView = (TextView) v.findViewById(R.id.game_title);
		pageIndexView = (TextView) v.findViewById(R.id.game_page_index);
		pageTotalView = (TextView) v.findViewById(R.id.game_page_total);
		detailView = (ShowListBottom)v.findViewById(R.id.game_detail);
		rankGallery = (Gallery) v.findViewById(R.id.rank_gallery);
		detailView.setOnKeyDownListener(bottomKeyDownListener);
		rankGallery.setOnKeyDownListener(galleryKeyDownListener);
		// Hidden rather than gone, so the panel keeps its layout space before any item is shown.
		detailView.setVisibility(View.INVISIBLE);
	}
	
	public Gallery getGallery() {
		return rankGallery;
	}

	public void setAdapter(GameListAdapter adapter) {
		this.adapter = adapter;

		getGallery().setAdapter(adapter);

	}

	public void setButtonStatus(int status) {
		detailView.setButtonStatus(status);
	}

	/**
	 * A null item is ignored, so an already visible panel keeps showing the previous game.
	 */
	public void setDetails(GameItem item) {
		if (null != item) {
			detailView.setVisibility(View.VISIBLE);
			detailView.setGameData(item);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		rankGallery.setOnItemClickListener(listener);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		rankGallery.setOnItemSelectedListener(listener);
	}

	ViewEventListener keyDownListener;

	/**
	 * Stores the outer listener and re-registers the same internal listener on the detail panel.
	 */
	public void setOnKeyDownListener(ViewEventListener listener) {
		keyDownListener = listener;
		detailView.setOnKeyDownListener(bottomKeyDownListener);

	}

	private ViewEventListener bottomKeyDownListener = new BottomKeyDownListener(this);
	private ViewEventListener galleryKeyDownListener = new GalleryKeyDownListener(this);

	public void setSelection(int position) {
		getGallery().setSelection(position);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);

	}

	public void setTitle(String title) {
		titleView.setText(title);

	}

}
