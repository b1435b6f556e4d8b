/*
 * Declares an empty public class, with no fields or methods, in package withdraw.
 */
package withdraw;

public class WithdrawPlaceholder {
}
