/*
 * Plain holder pairing an int code with a list of JCE structs and a separately stored item count.
 */
package profile;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

class ProfileBatch {
    public int code;
    public int count;               //对象内部item的数量
    public ArrayList<JceStruct> items;

    public ProfileBatch(int code, int count, ArrayList<JceStruct> items) {
        this.code = code;
        this.count = count;
        this.items = items;
    }
}
