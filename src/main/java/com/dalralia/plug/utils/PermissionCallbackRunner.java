/*
 * Adapts a pair of Runnables to PermissionUtils.PermissionCallback: onResult(true) runs the
 * granted action and onResult(false) the denied one, and a null action is skipped.
 */
package com.dalralia.plug.utils;

final class PermissionCallbackRunner implements PermissionUtils.PermissionCallback {
    final Runnable onGranted;
    final Runnable onDenied;

    PermissionCallbackRunner(Runnable granted, Runnable denied) {
        onGranted = granted;
        onDenied = denied;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            if (onDenied != null) {
                onDenied.run();
            }
        }
    }
}
