// Plain stand-in for the Fabric SDK (not served here); not the real one. It only keeps what it is given.
package io.fabric.sdk.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric instance;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Each call replaces the instance; Fabric keeps the first one.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        instance = new Fabric(context.getApplicationContext(),
                Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits))));
        return instance;
    }

    public static Fabric getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
