// Small stand-in for the AndroidAutoSize library (not served here), written from the app's callers:
// it rescales a Resources' display metrics so that the screen is as many dp wide (or high) as the design.
package me.jessyan.autosize.internal;

/** Marks an Activity whose screen is not adapted. */
public interface CancelAdapt {
}
