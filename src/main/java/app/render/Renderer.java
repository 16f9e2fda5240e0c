package app.render;

/**
 * 渲染环节：由引擎工厂按引擎创建。
 */
public interface Renderer {
}
