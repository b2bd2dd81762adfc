// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.ads;

/**
 * An ad with a price. The stand-in's ads all load (see the subclasses); their ecpm is a fixed
 * 100 (fen), and the bid and win/loss reports are kept as given.
 */
public abstract class LiteAbstractAD {
    private int bidEcpm;
    private int winPrice;
    private int lossPrice;
    private int lossReason;
    private String winnerAdnId;

    public int getECPM() {
        return 100;
    }

    public void setBidECPM(int price) {
        bidEcpm = price;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
        winnerAdnId = adnId;
    }
}
