/*
 * Sort order for the main game list; GameListResponse uses it to sort the activity's items after a
 * load.
 */
package com.jalreto.activity;

import com.jalreto.bean.GameItem;

import java.util.Comparator;

public final class GameOpenTimeComparator
    implements Comparator
{
	final GameMainActivity activity;

    public GameOpenTimeComparator(GameMainActivity gamemainactivity)
    {
        activity = gamemainactivity;
    }

    // Installed games come first, most recently opened first; downloaded ones follow.
    @Override
    public final int compare(Object obj, Object obj1)
    {
        // Both arguments are cast to GameItem, so the comparator only accepts lists of GameItem.
        GameItem gameitem = (GameItem)obj;
        GameItem gameitem1 = (GameItem)obj1;
        // An installed pair is compared by open time; any other pair goes to the state checks
        // below.
        if (gameitem.getState() == GameItem.STATE_INSTALL && gameitem1.getState() == GameItem.STATE_INSTALL)
        {
            // The larger open time sorts first. With open times 500 and 300 the result is -1, with
            // 300 and 500 it falls through to 1, and equal times give 0.
            if (gameitem.getOpenTime() <= gameitem1.getOpenTime())
            {
                if (gameitem.getOpenTime() == gameitem1.getOpenTime())
                    return 0;
            } else
            {
                return -1;
            }
        } else
        if (gameitem.getState() == GameItem.STATE_INSTALL || gameitem.getState() == GameItem.STATE_DOWNLOADED && gameitem1.getState() != GameItem.STATE_INSTALL && gameitem1.getState() != GameItem.STATE_DOWNLOADED)
            return -1;
        else
        if (gameitem.getState() == gameitem1.getState() || gameitem1.getState() != GameItem.STATE_INSTALL && gameitem1.getState() != GameItem.STATE_DOWNLOADED)
            return 0;
        // Any other pair, and two state-4 items with the first opened earlier, return 1.
        return 1;
    }
}
