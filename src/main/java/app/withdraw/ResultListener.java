/*
 * Callbacks that deliver either an IntPair or a result made of an int code and a message.
 */
package app.withdraw;

public interface ResultListener {

    void onPair(IntPair mPair);
    void onResult(int code,String msg);
}
