/*
 * Stand-in for androidx.appcompat's AlertDialog, served only as an AAR: its Builder hands every
 * call on to the framework's android.app.AlertDialog.Builder.
 */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {
    private AlertDialog() {
    }

    /**
     * create here builds a framework AlertDialog, unlike the androidx Builder.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
