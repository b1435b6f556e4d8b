/*
 * Base class for withdrawal views. Show, update (with a float and an int) and set-text are
 * abstract, and onReset does nothing unless overridden.
 */
package app.withdraw;

public abstract class WithdrawViewBase {

    /**
     * 显示.
     */
    public abstract void onShow();

    /**
     * 更新.
     */
    public abstract void onUpdate(float t, int ad);

    /**
     * 设置文本.
     */
    public abstract void onText(String ad);

    /**
     * 重置ui，如果有需要在override中实现UI重置.
     */
    public void onReset() {

    }

}
