/*
 * Deletes a list of media URIs in whichever way the running Android version allows.
 */
package com.media;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.List;

public class MediaDeleteHelper {

    /**
     * From Android 11 asks the user to delete the media items; the answer comes back to the
     * activity's onActivityResult under requestCode. Before that the items are deleted at once.
     */
    public static void requestDelete(Activity activity, List<Uri> uris, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The system builds one confirmation dialog for all the URIs; they are deleted only if
            // the user accepts.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
            try {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                        null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the launch fails it is only logged, and the activity then gets no result for
                // requestCode.
                e.printStackTrace();
            }
        } else {
            for (Uri uri : uris) {
                // Deletes each URI directly with no selection; the returned row counts are not
                // checked.
                activity.getContentResolver().delete(uri, null, null);
            }
        }
    }
}
