/*
 * Holds an int guarded by the instance lock, replacing it only when it differs from a given value.
 */
package player;

/**
 * 保存变化值的holder
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        setValue(value);
    }

    public synchronized boolean setValueIfChanged(int compareValue, int newValue) {
        // E.g. value 3: compareValue 3 returns false unchanged; compareValue 5 stores newValue,
        // returns true.
        if (value != compareValue) {
            value = newValue;
            return true;
        }
        return false;
    }

    public synchronized void setValue(int newValue) {
        value = newValue;
    }
}
