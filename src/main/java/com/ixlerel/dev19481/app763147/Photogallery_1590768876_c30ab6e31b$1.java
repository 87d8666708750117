package com.ixlerel.dev19481.app763147;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

    /**
     * Dialog listener for the storage-permission rationale. It holds the activity so it can read
     * its request code.
     */
    final class Photogallery_1590768876_c30ab6e31b$1 implements DialogInterface.OnClickListener {

        private final Photogallery_1590768876_c30ab6e31b activity;

        Photogallery_1590768876_c30ab6e31b$1(Photogallery_1590768876_c30ab6e31b activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // positive button
            if (i == -1) {
                // Reuses the activity's request code so the result reaches its case 2 handler. The
                // other buttons do nothing.
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
            }
        }
    }
