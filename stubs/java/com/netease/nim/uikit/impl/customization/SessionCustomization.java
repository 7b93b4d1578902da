// Stand-in for the NetEase IM UI kit's message-screen customisation; the stand-in's message screen
// has nothing to customise.
package com.netease.nim.uikit.impl.customization;

public class SessionCustomization {
}
