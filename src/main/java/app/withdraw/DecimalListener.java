/*
 * Callbacks that receive a float value and a detail string.
 */
package app.withdraw;

public interface DecimalListener {

    void onDecimal(float f);

    void onDetail(String d);

}
