// Stand-in for the NetEase IM UI kit's default P2P session customisation
// (com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization).
package com.netease.nim.uikit.impl.customization;

public class DefaultP2PSessionCustomization extends SessionCustomization {
}
