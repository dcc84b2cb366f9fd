// Local stand-in for the maker's com.perfectgames.ui.PrivacyDialog: only the user agreement and privacy
// policy page URLs, read from the app's string resources.
package com.perfectgames.ui;

import com.dordario.zenly.R;
import com.perfectgames.mysdk.SDK;

public final class PrivacyDialog {
    private PrivacyDialog() {
    }

    public static String getUserUrl() {
        return SDK.getInstance().application.getString(R.string.user_agreement_url);
    }

    public static String getPrivacyUrl() {
        return SDK.getInstance().application.getString(R.string.privacy_policy_url);
    }
}
