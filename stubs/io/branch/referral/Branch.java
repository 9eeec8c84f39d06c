// Plain stand-in for the Branch link-attribution SDK (not served here); not the real one.
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static volatile Branch instance;

    private final Context context;

    private Branch(Context context) {
        this.context = context;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context.getApplicationContext());
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
