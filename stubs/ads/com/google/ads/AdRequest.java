/*
 * Stand-in for the AdMob ad request of the Google ads SDK, which is not served here.
 */
package com.google.ads;

/**
 * No members here; the SDK's AdRequest carries request settings.
 */
public class AdRequest {
}
