/*
 * Pair of two ints that is set once in the constructor and is readable only through its getters.
 */
package app.withdraw;

public class IntPair {
    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
