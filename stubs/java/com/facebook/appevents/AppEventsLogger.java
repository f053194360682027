// Stand-in for the Facebook SDK's AppEventsLogger (only named as a type).
package com.facebook.appevents;

public class AppEventsLogger {
}
