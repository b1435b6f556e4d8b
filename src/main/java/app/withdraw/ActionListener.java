/*
 * Callbacks for a tap on a named tab and for a refresh request.
 */
package app.withdraw;

public interface ActionListener {

    void onTap(String tab);

    void onRefresh();
}
