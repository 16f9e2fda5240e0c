package app.source;

/**
 * 输入源：由引擎工厂按引擎和模块名创建。
 */
public interface StreamSource {
}
