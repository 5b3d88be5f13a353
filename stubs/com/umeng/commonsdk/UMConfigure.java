// Stand-in for Umeng's analytics SDK (not served by any registry here): reports nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
