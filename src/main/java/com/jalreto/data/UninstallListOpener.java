/*
 * Dialog action that opens the game uninstall list from the controller's activity.
 */
package com.jalreto.data;

import com.jalreto.activity.GameUninstallListActivtiy;
import com.jalreto.util.ActivityUtil;

/**
 * A trivial Runnable included with dialogs to launch the uninstall list view
 * when an action button is clicked.
 * 
 */
final class UninstallListOpener implements Runnable {

    final GameDownloadController controller;

    UninstallListOpener(GameDownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The activity is read when the button is clicked, so an activity swapped in by
        // GameDownloadController.getInstance is used.
        ActivityUtil.startActivity(controller.activity, GameUninstallListActivtiy.class);
    }

}
