/*
 * Replacement for the LitePal ORM, which no registry here serves: a small working version of the
 * members this app calls, over android.database.sqlite.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
