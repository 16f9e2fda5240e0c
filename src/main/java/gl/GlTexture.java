package gl;

/**
 * 一个 GL 纹理的名称。
 */
public final class GlTexture {
    private final int id;

    public GlTexture(int id) {
        this.id = id;
    }
}
