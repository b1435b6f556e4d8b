/*
 * Withdrawal figures: current cash, next cash and the coins needed for the next withdrawal. The
 * fields have package access and no setters, so only code in app.withdraw can fill them.
 */
package app.withdraw;

public class WithdrawInfo {
    /**
     * 当前可提现金额.
     */
    float curCash;
    /**
     * 下次可提现金额.
     */
    float nextCash;
    /**
     * 下次提现所需金币.
     */
    int nextNeedCoins;

    public float getCurCash() {
        return curCash;
    }

    @Override
    public String toString() {
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curCash +
                ", nextWithdrawCash=" + nextCash +
                ", nextWithdrawNeedCoins=" + nextNeedCoins +
                '}';
    }

    public float getNextCash() {
        return nextCash;
    }

    public int getNextNeedCoins() {
        return nextNeedCoins;
    }
}
