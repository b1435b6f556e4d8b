/*
 * Mutable holder of current coins, target coins and total withdrawal count. Its fields are public
 * and unchecked, and toString prints all three under the label ToWidgetInfo.
 */
package app.withdraw;

public class CoinWidgetInfo {
    /**
     * 当前金币.
     */
    public int currentCoin;
    /**
     * 目标金币.
     */
    public int targetCoin;

    /**
     * 总提现次数.
     */
    public int totalWithdrawCount;

    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
