/*
 * Stand-in for the ad network's SDK, which is not rebuilt here: an ad that its listener is told
 * about.
 */
package com.facebook.ads;

public interface Ad {
}
