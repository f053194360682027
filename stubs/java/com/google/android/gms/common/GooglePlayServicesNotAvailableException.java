// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (only caught).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
