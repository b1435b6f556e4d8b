/*
 * Generic callback that reports either one typed item or an error message.
 */
package app.withdraw;

public interface ValueCallback<T> {

    void onItem(T value);

    void onError(String message);

}
