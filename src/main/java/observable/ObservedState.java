/*
 * Holds one observed state value together with an optional attachment of any type, such as error
 * details for an error state. Objects are made only through Builder. The value is fixed when the
 * builder is created, setData may be called repeatedly with the last call winning, and build
 * copies both into an immutable object. getValue(), get() and getState() return the same value,
 * and the three other class-taking accessors delegate to getValue(Class).
 */
package observable;

/**
 * 一次被观察到的状态：状态值本身，加上随状态一起传递的附加数据（例如 ERROR 状态的 ErrorInfo）。
 */
public class ObservedState<T> {
    private final T mValue;
    private final Object mData;

    private ObservedState(Builder<T> builder) {
        mValue = builder.mValue;
        mData = builder.mData;
    }

    public T getValue() {
        return mValue;
    }

    public T get() {
        return mValue;
    }

    public T getState() {
        return mValue;
    }

    /**
     * 附加数据，类型不符时返回 null。
     */
    public <D> D getValue(Class<D> dataClass) {
        // isInstance also matches subclasses and is false for null. With data Integer 5,
        // getValue(Number.class) returns 5, while getValue(String.class) or a missing attachment
        // returns null.
        return dataClass.isInstance(mData) ? dataClass.cast(mData) : null;
    }

    public <D> D get(Class<D> dataClass) {
        return getValue(dataClass);
    }

    public <D> D getData(Class<D> dataClass) {
        return getValue(dataClass);
    }

    public <D> D getExtra(Class<D> dataClass) {
        return getValue(dataClass);
    }

    @Override
    public String toString() {
        return "ObservedState{" + mValue + ", " + mData + "}";
    }

    public static class Builder<T> {
        private final T mValue;
        private Object mData;

        public Builder(T value) {
            mValue = value;
        }

        public Builder<T> setData(Object data) {
            mData = data;
            return this;
        }

        public ObservedState<T> build() {
            return new ObservedState<>(this);
        }
    }
}
