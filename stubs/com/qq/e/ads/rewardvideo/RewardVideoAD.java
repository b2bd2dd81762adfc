// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.ads.rewardvideo;

import com.qq.e.ads.LiteAbstractAD;

/** A reward video; the app only keeps one for its bidding reports. */
public class RewardVideoAD extends LiteAbstractAD {
}
