package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A request packet on the wire: the head, the encrypted body (a CsShark), and on a new session the secret (a CsSecret). */
public final class CsSharkSkin extends JceStruct {
    public CsSharkHead head = null;
    public byte[] body = null;
    public byte[] secret = null;

    static CsSharkHead cache_head = new CsSharkHead();

    @Override
    public JceStruct newInit() {
        return new CsSharkSkin();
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
        head = (CsSharkHead) is.read(cache_head, 0, false);
        body = is.read(body, 1, false);
        secret = is.read(secret, 2, false);
    }
}
