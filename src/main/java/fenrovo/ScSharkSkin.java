package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** An answer packet on the wire: the head, the encrypted body (a ScShark), and on a new session the secret (the session the server opened). */
public final class ScSharkSkin extends JceStruct {
    public ScSharkHead head = null;
    public byte[] body = null;
    public byte[] secret = null;

    static ScSharkHead cache_head = new ScSharkHead();

    @Override
    public JceStruct newInit() {
        return new ScSharkSkin();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (head != null) {
            os.write(head, 0);
        }
        if (body != null) {
            os.write(body, 1);
        }
        if (secret != null) {
            os.write(secret, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        head = (ScSharkHead) is.read(cache_head, 0, false);
        body = is.read(body, 1, false);
        secret = is.read(secret, 2, false);
    }
}
