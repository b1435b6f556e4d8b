/*
 * Callbacks that deliver a float progress value and a text label.
 */
package app.withdraw;

public interface TextListener {

    void onProgress(float progress);

    void onLabel(String label);
}
