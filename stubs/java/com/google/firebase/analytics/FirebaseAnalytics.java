// Stand-in for Firebase Analytics (only named as a type).
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
