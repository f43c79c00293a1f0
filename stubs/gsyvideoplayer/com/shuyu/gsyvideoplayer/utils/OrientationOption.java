// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. Options of OrientationUtils (none are read here).
package com.shuyu.gsyvideoplayer.utils;

public class OrientationOption {
}
