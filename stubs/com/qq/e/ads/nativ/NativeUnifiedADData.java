// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    int getECPM();

    void sendLossNotification(int price, int reason, String adnId);
}
