package app.sink;

/**
 * 引擎初始化时交给输出环节的配置。
 */
public class SinkConfig {
}
