package logimpl;

/**
 * 写一条日志。level：1 debug，2 info，3 warn，4 error，5 fatal。
 */
public interface DataSourceOperator {
    void write(String tag, int level, String message, Throwable error);
}
