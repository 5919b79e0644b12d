/*
 * Stand-in for the ad service's ad interface: the banner stand-in AdView is the only Ad.
 */
package com.google.ads;

public interface Ad {
}
