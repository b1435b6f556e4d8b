/*
 * Integer request codes for login, refresh, payment, withdraw, withdraw apply and exit requests.
 */
package app.constants;

public interface RequestCodes {
   int LOGIN_CODE=100015;
   int REFRESH_CODE=100004;
   int PAYMENT_CODE=10010033;
   int WITHDRAW_CODE=10040;
   int WITHDRAW_APPLY_CODE=100100;
   int EXIT_CODE=100017;
}
