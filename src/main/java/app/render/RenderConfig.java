package app.render;

/**
 * 引擎初始化时交给渲染环节的配置。
 */
public class RenderConfig {
}
