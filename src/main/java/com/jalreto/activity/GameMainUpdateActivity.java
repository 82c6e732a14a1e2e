/*
 * Update prompt started with an AppInfo under extra "version" and an apk path under
 * "update_apk_path". It shows the version name and description, and the update button hands the
 * apk file to the system installer through an ACTION_VIEW intent. The package and network hooks do
 * nothing here.
 */
package com.jalreto.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.bean.AppInfo;
import com.jalreto.bean.GameItem;

import java.io.File;

public class GameMainUpdateActivity extends AbstractActivity {

	private String updatePath;

	private AppInfo appInfo;

	/**
	 * Dismisses the prompt without updating.
	 */
	public void notUpdate(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		// Both extras are required: a missing bundle or version throws on the lines below.
		Bundle bundle = getIntent().getExtras();
		appInfo = (AppInfo) bundle.get("version");
		updatePath = (String) bundle.get("update_apk_path");

		TextView updateSubTitleView = (TextView) findViewById(R.id.main_update_subtitle);
		updateSubTitleView.setText(getResources().getString(
				R.string.main_update_subtitle, appInfo.versionName));

		TextView updateContentView = (TextView) findViewById(R.id.main_update_content);
		updateContentView.setText(appInfo.description);
	}

	public void update(View view) {
		File file = new File(updatePath);
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		updateIntent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Starts only if some activity handles the apk intent, avoiding ActivityNotFoundException;
		// otherwise the tap does nothing.
		boolean canUpdate = !getPackageManager().queryIntentActivities(
				updateIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
		if (canUpdate) {
			startActivity(updateIntent);
		}
	}

	@Override
	protected final void onNetworkConnected() {

	}

	@Override
	protected final void onPackageChanged(GameItem item, String action) {

	}

}
