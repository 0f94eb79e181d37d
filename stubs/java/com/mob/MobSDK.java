// Stands in for MobSDK's com.mob.MobSDK (ShareSDK set-up; the stand-in needs none).
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
