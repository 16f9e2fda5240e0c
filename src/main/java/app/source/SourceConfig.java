package app.source;

/**
 * 交给引擎的输入源配置。
 */
public class SourceConfig {
}
