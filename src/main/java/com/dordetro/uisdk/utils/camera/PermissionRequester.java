/*
 * Pluggable permission check; implementations report the outcome through the given
 * PermissionCallback.
 */
package com.dordetro.uisdk.utils.camera;

import android.content.Context;

public interface PermissionRequester {
    void requestPermissions(final Context context, String[] permissions, PermissionCallback permissionCallback);
}
