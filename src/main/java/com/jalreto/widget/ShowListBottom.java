/*
 * Shows a game's details from an inflated layout: name, rating, type, size, language, download
 * count, version and description. Two action buttons carry labels that follow the game's state.
 * setGameData fills every text from a GameItem and calls setButtonStatus, which also hides the
 * second button for states that offer one action. Both buttons share one click listener and one
 * key listener built with this view. gameItem, the buttons and keyDownCallback are package
 * visible.
 */
package com.jalreto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.ViewEventListener;

public class ShowListBottom extends RelativeLayout
{

	/**
	 * Created in field initializers, so they exist before initViews attaches them to the buttons.
	 */
	private View.OnClickListener clickListener = new OperateClickListener(this);
	private View.OnKeyListener keyListener = new OperateKeyListener(this);
	private TextView orderView;
	private TextView nameView;
	private RatingBar ratingBar;
	private TextView classifyView;
	private TextView spaceView;
	private TextView languageView;
	private TextView downloadCountView;
	private TextView versionView;
	private TextView describeView;
	private TextView operateView;
	private ImageView remoteFlag;
	Button operateOneButton;
	Button operateTwoButton;
	GameItem gameItem;
	ViewEventListener keyDownCallback;

	public ShowListBottom(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ShowListBottom(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public ShowListBottom(Context context)
	{
		super(context);
		initViews(context);
	}

	/**
	 * initialize views
	 * @param context
	 */
	private void initViews(Context context)
	{

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as root adds the layout's views as children of this layout, and the
		// returned root is this view itself.
		View root = inflater.inflate(R.layout.widget_game_describe, this);
		orderView = (TextView) root.findViewById(R.id.game_order);

		// 渐变
		Shader shader = new LinearGradient(0, 0, 0, 30,
				Color.parseColor("#f1ba55"),
				Color.parseColor("#dc9100"), Shader.TileMode.CLAMP);
		// The order text is painted with a vertical gradient over its first 30 px and clamped to
		// the end colours below that.
		orderView.getPaint().setShader(shader);

		nameView = (TextView) root.findViewById(R.id.game_name);
		ratingBar = (RatingBar) root.findViewById(R.id.game_rating);
		classifyView = (TextView) root.findViewById(R.id.game_classify);
		spaceView = (TextView) root.findViewById(R.id.game_space);
		languageView = (TextView) root.findViewById(R.id.game_language);
		downloadCountView = (TextView) root.findViewById(R.id.game_downloadtime);
		versionView = (TextView) root.findViewById(R.id.game_version);
		describeView = (TextView) root.findViewById(R.id.game_describe);
		operateView = (TextView) root.findViewById(R.id.game_operate);
		remoteFlag = (ImageView) root.findViewById(R.id.flag_remote);
		operateOneButton = (Button) root.findViewById(R.id.operate_one);
		operateTwoButton = (Button) root.findViewById(R.id.operate_two);
		// event listener
		operateOneButton.setOnClickListener(clickListener);
		operateTwoButton.setOnClickListener(clickListener);

		operateOneButton.setOnKeyListener(keyListener);
		operateTwoButton.setOnKeyListener(keyListener);
	}

	/**
	 * request focus on the first operate button
	 */
	public final void requestOperateFocus()
	{
		operateOneButton.requestFocus();
	}

	public void setButtonStatus(int status)
	{
		// Downloading offers pause and cancel, paused offers continue and cancel, installed offers
		// open and uninstall, downloaded offers install and delete, and failure offers re-download
		// and cancel. Any other value leaves both buttons as they were.
		switch (status)
		{
			case GameItem.STATE_DOWNLOADING:
				operateOneButton.setText("暂停");
				operateTwoButton.setText("取消");
				operateTwoButton.setVisibility(View.VISIBLE);
				break;
			case GameItem.STATE_PAUSE:
				operateOneButton.setText("继续");
				operateTwoButton.setText("取消");
				operateTwoButton.setVisibility(View.VISIBLE);
				break;
			case GameItem.STATE_CANCEL:
				operateOneButton.setText("取消");
				// INVISIBLE keeps the second button's space in the layout, unlike GONE.
				operateTwoButton.setVisibility(View.INVISIBLE);
				break;
			case GameItem.STATE_INSTALL:
				operateOneButton.setText("打开");
				operateTwoButton.setText("卸载");
				operateTwoButton.setVisibility(View.VISIBLE);
				break;
			case GameItem.STATE_DOWNLOADED:
				operateOneButton.setText("安装");
				operateTwoButton.setText("删除");
				operateTwoButton.setVisibility(View.VISIBLE);
				break;
			case GameItem.STATE_NONE:
			// Both states fall through to the same single download action.
			case GameItem.STATE_UNINSTALL:
				operateOneButton.setText("下载");
				operateTwoButton.setVisibility(View.INVISIBLE);
				break;
			case GameItem.STATE_FAILURE:
				operateOneButton.setText("重新下载");
				operateTwoButton.setText("取消");
				operateTwoButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	public void setGameData(GameItem gameItem)
	{
		// gameItem must not be null; it is also kept in the package-visible field.
		this.gameItem = gameItem;
		// The order badge is hidden for every game shown through this method.
		orderView.setVisibility(View.GONE);
		nameView.setText(gameItem.getName());
		ratingBar.setProgress(gameItem.getScore());
		classifyView.setText(" |   " + gameItem.getType());
		spaceView.setText("   |   " + gameItem.getApkReadSize());
		languageView.setText("   |   " + gameItem.getLanguage());
		downloadCountView.setText("   |   " + gameItem.getTotalDownloadCount() + "次下载");
		versionView.setText("   |   V" + gameItem.getVersionName());
		describeView.setText("游戏简介：" + gameItem.getShortDesc());
		setButtonStatus(gameItem.getState());
		// The remote support text and flag are set the same way for every game.
		operateView.setText("支持遥控器");
		remoteFlag.setVisibility(View.VISIBLE);
	}

	public void setOnKeyDownListener(ViewEventListener callback)
	{
		this.keyDownCallback = callback;
	}
}
