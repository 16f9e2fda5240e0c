package app.alvomex;

/**
 * 模糊播放的参数。
 */
public class BlurPlayParams {
}
