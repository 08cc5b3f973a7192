// Stand-in for Facebook Audience Network's Ad (library not served here): what the listeners are told about.
package com.facebook.ads;

/**
 * Declares no methods, while the library's Ad declares destroy() and getPlacementId().
 */
public interface Ad {
}
