package app.sink;

/**
 * 输出环节：由引擎工厂按引擎创建。
 */
public interface Sink {
}
