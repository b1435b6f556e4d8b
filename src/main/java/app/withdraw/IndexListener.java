/*
 * Callbacks that receive a selected int index and a selected string value.
 */
package app.withdraw;

public interface IndexListener {

    void onIndex(int index);

    void onSelect(String value);
}
