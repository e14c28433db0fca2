/*
 * Wraps MainFragment.saveImage in a runtime check for the write-external-storage permission. If
 * the permission is already held, the save runs at once; otherwise the bitmap and name are stored
 * in a static pending request and the fragment asks for the permission. The fragment must forward
 * its permission result to onRequestPermissionsResult, which replays the stored save when the
 * result is granted. Only one pending request is kept, so a second call made before the result
 * arrives replaces the first.
 */
package com.veldara.xam3;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 *
 * Helper class to dispatch methods of {@link MainFragment}.
 */
final class MainFragmentPermissionsDispatcher {
    /**
     * Shared by every MainFragment instance, since it is static; set while a permission request is
     * outstanding and cleared when its result arrives.
     */
    private static GrantableRequest PENDING_SAVEIMAGE;
    private static final int REQUEST_SAVEIMAGE = 0;
    private static final String[] PERMISSION_SAVEIMAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainFragmentPermissionsDispatcher() {
    }

    static void saveImageWithPermissionCheck(MainFragment target, Bitmap bitmap, String name) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMAGE)) {
            target.saveImage(bitmap, name);
        } else {
            // Overwrites any earlier pending request, so only the latest bitmap and name are
            // saved.
            PENDING_SAVEIMAGE = new  MainFragmentSaveImagePermissionRequest(target, bitmap, name);
            target.requestPermissions(PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }
    }

    static void onRequestPermissionsResult(MainFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_SAVEIMAGE != null) {
                        PENDING_SAVEIMAGE.grant();
                    }
                }
                // Cleared whether the permission was granted or denied, so a denied save is never
                // replayed later.
                PENDING_SAVEIMAGE = null;
                break;
            default:
                break;
        }
    }

    private static final class  MainFragmentSaveImagePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed fragment in memory; if the
         * fragment is gone, proceed and grant do nothing.
         */
        private final WeakReference<MainFragment> weakTarget;

	    private final Bitmap bitmap;
	    private final String name;

        private  MainFragmentSaveImagePermissionRequest(MainFragment target, Bitmap bitmap, String name) {
            this.weakTarget = new WeakReference<MainFragment>(target);
	        this.bitmap = bitmap;
	        this.name = name;
        }

        @Override
        public void proceed() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the result still reaches the
            // REQUEST_SAVEIMAGE case.
            target.requestPermissions(PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            MainFragment target = weakTarget.get();
            if (target == null) return;
            target.saveImage(bitmap, name);
        }
    }
}
