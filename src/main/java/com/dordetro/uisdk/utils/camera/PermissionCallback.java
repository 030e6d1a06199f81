/*
 * Receives whether a PermissionRequester request was granted or denied.
 */
package com.dordetro.uisdk.utils.camera;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
