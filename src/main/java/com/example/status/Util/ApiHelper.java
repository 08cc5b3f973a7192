/*
 * Turns a JSON string into Base64 of its UTF-8 bytes.
 */
package com.example.status.Util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ApiHelper {

    private String package_name;

    public ApiHelper(Context context) {
        package_name = context.getPackageName();
    }

    public static String encode(String json) {
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
