// Stand-in for the Facebook SDK's ImageRequest: profile pictures live on Facebook's servers, which can't be
// reached here, so no user has a picture.
package com.facebook.internal;

import android.net.Uri;

public class ImageRequest {

    public static Uri getProfilePictureUri(String userId, int width, int height, String accessToken) {
        return null;
    }
}
