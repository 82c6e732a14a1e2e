/*
 * Caches the six child views of one uninstall-list row, found by id, and stores itself as the row
 * view's tag so the lookups can be reused when the row is recycled.
 */
package com.jalreto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.R;

final class ViewHolder {

    public TextView nameView;
    public TextView sizeView;
    public ImageView iconView;
    public Button uninstallButton;
    public Button installButton;
    public Button deleteButton;

    public ViewHolder(View v) {
		nameView = (TextView) v.findViewById(R.id.game_name);
		sizeView = (TextView) v.findViewById(R.id.game_size);
		iconView = (ImageView) v.findViewById(R.id.game_icon);
		uninstallButton = (Button) v.findViewById(R.id.game_uninstall);
		installButton = (Button) v.findViewById(R.id.game_install);
		deleteButton = (Button) v.findViewById(R.id.game_delete);
		// Constructing the holder tags the view; reading the tag back gives this holder.
		v.setTag(this);
    }
}
