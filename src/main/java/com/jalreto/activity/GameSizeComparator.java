package com.jalreto.activity;

import com.jalreto.bean.GameItem;

import java.util.Comparator;

public final class GameSizeComparator
    implements Comparator
{
	final GameUninstallListActivtiy activity;

    public GameSizeComparator(GameUninstallListActivtiy gameuninstalllistactivtiy)
    {
        activity = gameuninstalllistactivtiy;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        GameItem gameitem = (GameItem)obj;
        GameItem gameitem1 = (GameItem)obj1;
        // State-5 items sort before the others. Within each group the larger APK byte size sorts
        // first, and equal sizes give 0.
        if ((gameitem.getState() == GameItem.STATE_DOWNLOADED) != (gameitem1.getState() == GameItem.STATE_DOWNLOADED))
            return gameitem.getState() == GameItem.STATE_DOWNLOADED ? -1 : 1;
        if (gameitem.getApkByteSize() <= gameitem1.getApkByteSize())
        {
            if (gameitem.getApkByteSize() >= gameitem1.getApkByteSize())
                return 0;
        } else
        {
            return -1;
        }
        return 1;
    }
}
