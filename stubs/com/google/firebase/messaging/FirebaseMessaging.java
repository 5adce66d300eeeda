// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), not
// served here: it needs the default Firebase app, which is not configured.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    public static FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        return new FirebaseMessaging();
    }
}
