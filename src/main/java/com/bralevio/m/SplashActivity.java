/*
 * Declares a class with no members, so it adds no behaviour.
 */
package com.bralevio.m;

public class SplashActivity {
}
