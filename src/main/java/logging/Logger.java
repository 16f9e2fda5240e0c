/*
 * One-method logging contract; TaggedLogger implements it on top of Logger2.
 */
package logging;

/**
 * 按级别输出日志的记录器。
 */
public interface Logger {
    void info(String msg);
}
