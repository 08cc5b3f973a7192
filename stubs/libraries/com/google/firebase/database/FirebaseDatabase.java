// Stand-in for Firebase Realtime Database's FirebaseDatabase (library not served here): the database url is the app's
// string resource "firebase_database_url", as Firebase's own client takes it.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.provider.FirebaseInitProvider;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = FirebaseInitProvider.applicationContext;
            if (context == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
            instance = new FirebaseDatabase(context.getString(id));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
