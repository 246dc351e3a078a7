/*
 * Stand-in for the ad network's SDK, which is not rebuilt here: the error given to onError.
 */
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries an error code and message.
 */
public class AdError {
}
