// Stand-in for OneSignal 3.x (library not served here): keeps the push subscription choice; sends nothing.
package com.onesignal;

public class OneSignal {
    private static boolean subscribed = true;

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }
}
