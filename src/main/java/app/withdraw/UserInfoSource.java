/*
 * Read access to WeChat binding, coin, withdrawal, sign-in and cash counts, plus a refresh
 * request.
 */
package app.withdraw;

public interface UserInfoSource {
    boolean isWeixinBound();

    int getTotalCoins();

    int getCoinCount();

    int getWithdrawCount();

    int getSignDays();

    int getCashBalance();

    void refresh();
}
