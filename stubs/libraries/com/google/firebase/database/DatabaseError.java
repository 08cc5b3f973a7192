// Stand-in for Firebase Realtime Database's DatabaseError (library not served here): says why a read failed.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e.toString());
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
