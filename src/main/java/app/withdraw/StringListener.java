/*
 * Callbacks that deliver either a float value or a string.
 */
package app.withdraw;

public interface StringListener {
    void onFloat(float value);

    void onString(String str);
}
