package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RegistRequest extends JceStruct {
    public String accessKey;
    /**
     * Only tells the reader what type tag 0 holds.
     */
    static CSRegist cacheRegist = new CSRegist();
    public CSRegist regist;
    public String sessionInfo;
    public String token;

    public RegistRequest() {
        super();
        this.regist = null;
        this.accessKey = "";
        this.token = "";
        this.sessionInfo = "";
    }

    @Override
    public JceStruct newInit() {
        return new RegistRequest();
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Tags 0 and 1 are required by readFrom, so they are always written. Leaving one out makes
        // the peer's read fail.
        jceoutputstream.write(this.regist, 0);
        jceoutputstream.write(this.accessKey, 1);
        // token and sessionInfo are optional. Null skips the tag, and readFrom accepts its
        // absence.
        if(this.token != null) {
            jceoutputstream.write(this.token, 2);
        }

        if(this.sessionInfo != null) {
            jceoutputstream.write(this.sessionInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jcein) {
        this.regist = (CSRegist)jcein.read(RegistRequest.cacheRegist, 0, true);
        this.accessKey = jcein.readString(1, true);
        this.token = jcein.readString(2, false);
        this.sessionInfo = jcein.readString(3, false);
    }
}
