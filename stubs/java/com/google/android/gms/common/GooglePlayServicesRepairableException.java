// Stand-in for Google Play services' GooglePlayServicesRepairableException (only caught).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
