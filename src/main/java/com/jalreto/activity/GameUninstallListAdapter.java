/*
 * List adapter over the activity's installedApps. Each row shows an icon, the name, a size line
 * and buttons chosen by state. An installed item gets only an uninstall button, and any other item
 * gets install and delete. Icons load from the big icon URL through ImageLoader, falling back to
 * bindIcon when the URL is absent or loading fails.
 */
package com.jalreto.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.data.ImageLoader;
import com.jalreto.util.AppUtils;

final class GameUninstallListAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	final GameUninstallListActivtiy activity;

    public GameUninstallListAdapter(GameUninstallListActivtiy gameuninstalllistactivtiy, Context context)
    {
        activity = gameuninstalllistactivtiy;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Uses the cached drawable first; for state 4 it falls back to the installed app's icon.
     */
    final void bindIcon(GameItem gameitem, ViewHolder viewholder)
    {
        Drawable drawable = gameitem.getIconDrawable();
        if (drawable != null)
        {
            viewholder.iconView.setImageDrawable(drawable);
        } else
        {
            // Only installed items fall back to the package icon; if that also comes back null,
            // the image view is left as it is.
            if (gameitem.getState() == GameItem.STATE_INSTALL)
            {
                drawable = AppUtils.getAppIcon(activity.self, gameitem.getPackageName());
                if (drawable != null)
                    viewholder.iconView.setImageDrawable(drawable);
                return;
            }
        }
    }

    @Override
    public final int getCount()
    {
        // getCount and getItem read installedApps directly; the adapter keeps no copy of the list.
        return activity.installedApps.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return activity.installedApps.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Row ids are just the positions.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        // A new row is inflated and given a new ViewHolder; a recycled view's holder is read back
        // from its tag.
        if (view == null)
        {
            view = inflater.inflate(R.layout.app_list_item, null);
            viewholder = new ViewHolder(view);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        GameItem gameitem = activity.installedApps.get(i);
        String iconUrl = gameitem.getIconBigUrl();
        // A null URL or the literal string "null" counts as no URL and goes straight to bindIcon.
        if (iconUrl == null || iconUrl.equals("null"))
        {
            bindIcon(gameitem, viewholder);
        } else
        {
            ImageLoader.getInstance().display(iconUrl, viewholder.iconView, new IconLoadCallback(this, gameitem, viewholder));
        }
        viewholder.nameView.setText(gameitem.getName());
        String sizeText;
        // Both size strings format getApkReadSize; only the string resource differs by state.
        if (gameitem.getState() == GameItem.STATE_INSTALL)
            sizeText = activity.getResources().getString(R.string.game_size_install, new Object[] {
                gameitem.getApkReadSize()
            });
        else
            sizeText = activity.getResources().getString(R.string.game_size_uninstall, new Object[] {
                gameitem.getApkReadSize()
            });
        viewholder.sizeView.setText(sizeText);
        // Both branches set all three buttons, so a recycled row never keeps the previous item's
        // layout.
        if (gameitem.getState() == GameItem.STATE_INSTALL)
        {
            viewholder.uninstallButton.setVisibility(View.VISIBLE);
            viewholder.installButton.setVisibility(View.GONE);
            viewholder.deleteButton.setVisibility(View.GONE);
            // New click listeners are created on each bind, so a recycled button acts on the item
            // it now shows.
            viewholder.uninstallButton.setOnClickListener(new UninstallAppClickListener(this, gameitem));
            return view;
        } else
        {
            viewholder.uninstallButton.setVisibility(View.GONE);
            viewholder.installButton.setVisibility(View.VISIBLE);
            viewholder.deleteButton.setVisibility(View.VISIBLE);
            viewholder.installButton.setOnClickListener(new InstallApkClickListener(this, gameitem));
            viewholder.deleteButton.setOnClickListener(new UninstallClickListener(this, gameitem));
        }
        return view;
    }
}
