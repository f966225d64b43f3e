// Stand-in for the MobFox AdMob adapter extras: an empty marker passed to
// AdRequest.Builder.addNetworkExtras; no ad service is reached.
package com.mobfox.adapter;

public class MobFoxExtras {
}
