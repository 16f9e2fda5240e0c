package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A new session's key for the server: the random packet key encrypted with the server's public key (eAlgo 0 RSA), and the id of that key. */
public final class CsSecret extends JceStruct {
    public int ver = 0;
    public int eAlgo = 0;
    public String keyId = "";
    public byte[] enc = null;

    @Override
    public JceStruct newInit() {
        return new CsSecret();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(ver, 0);
        os.write(eAlgo, 1);
        if (keyId != null) {
            os.write(keyId, 2);
        }
        if (enc != null) {
            os.write(enc, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        ver = is.read(ver, 0, false);
        eAlgo = is.read(eAlgo, 1, false);
        keyId = is.readString(2, false);
        enc = is.read(enc, 3, false);
    }
}
