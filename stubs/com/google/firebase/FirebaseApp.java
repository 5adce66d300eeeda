// Stand-in for Firebase's app (com.google.firebase.FirebaseApp), not served here. No Firebase
// project is configured, so there is no default app, as when none is initialized.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp getInstance() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }

    public Context getApplicationContext() {
        return context;
    }
}
