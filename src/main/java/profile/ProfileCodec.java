/*
 * Turns Jce structs into upload payloads and back: encodeStruct serializes a struct to UTF-8 Jce
 * bytes, compresses them and then encrypts them, and decodeStruct undoes those steps in reverse
 * order into an instance the caller supplies. The other methods either wrap these two, passing
 * null as the key argument, or build the two request types from lists of structs. Any failure on
 * the way, including an exception, gives null instead of an error.
 */
package profile;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.JceStructUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地画像任务压缩加密及解析
 * 
 */
public class ProfileCodec {

  // 压缩混淆
  public static final byte[] toBytes(JceStruct k) {
    if (null == k) {
      return null;
    }
    return encodeStruct(null, k);
  }

  public static final ProfileTask parseProfileTask(byte[] data) {
    if (null == data) {
      return null;
    }
    ProfileTask params = new ProfileTask();
    return (ProfileTask) decodeStruct(null, data, params);
  }

  public static final JceStruct parseStruct(byte[] data, JceStruct outStruct) {
    if (null == data) {
      return null;
    }
    return decodeStruct(null, data, outStruct);
  }

  /**
   * 用于上传本地画像数
   * @param profileID
   * @param actionID
   * @param list
   * @return
   */
  public static ProfileTask buildProfileTask(int profileID, int actionID,
      ArrayList<JceStruct> list) {
    ProfileTask task = new ProfileTask();
    task.profileId = profileID;
    task.actionId = actionID;
    if (list == null) {
      task.dataList = null;
    } else {
      // Items are serialized one by one but are not compressed or encrypted; null items and items
      // whose serialization returns null are dropped, so dataList can be shorter than list. A null
      // list keeps dataList null, while an empty list gives an empty dataList.
      task.dataList = new ArrayList<byte[]>();
      for (JceStruct s : list) {
        if (s != null) {
          byte[] temp = JceStructUtil.jceStructToUTF8ByteArray(s);
          if (temp != null) {
            task.dataList.add(temp);
          }
        }
      }
    }
    return task;
  }

  /**
   * 用于上传自定义标签
   * @param actionID
   * @param list
   * @return
   */
  public static TagAction buildTagTask(int actionID, ArrayList<JceStruct> list) {
    TagAction tag = new TagAction();
    tag.actionId = actionID;
    if (list != null) {
      tag.tags = new HashMap<String, String>();
      for (JceStruct item : list) {
        // Only KvTagEntry items become tags, and other struct types are skipped; when a tagKey
        // repeats, the later item's value is kept.
        if (item instanceof KvTagEntry) {
          KvTagEntry record = (KvTagEntry) item;
          tag.tags.put(record.tagKey, record.strValue);
        }
      }
    }
    return tag;
  }

  public static byte[] encodeStruct(byte[] mPropStr, JceStruct jceStruct) {
    if (jceStruct == null) {
      return null;
    }
    try {
      byte[] in = JceStructUtil.jceStructToUTF8ByteArray(jceStruct);
      if (null == in) {
        return null;
      }
      byte[] compressedData = Compressor.compress(in);
      if (null == compressedData) {
        return null;
      }
      byte[] en = Cipher2.encrypt(compressedData, mPropStr);
      return en;
    } catch (Exception e) {
      return null;
    }
  }

  public static JceStruct decodeStruct(byte[] mPropStr, byte[] data, JceStruct jceStruct) {
    try {
      if (data == null || data.length == 0) {
        return null;
      }
      byte[] dataDecode = Cipher2.decrypt(data, mPropStr);
      if (null == dataDecode) {
        return null;
      }
      byte[] decompressedData = Compressor.decompress(dataDecode);
      if (null == decompressedData) {
        return null;
      }
      // Fields are read into the jceStruct that was passed in, so the caller chooses the target
      // type.
      return JceStructUtil.getJceStruct(decompressedData, jceStruct, false);
    } catch (Exception e) {
      return null;
    }
  }
}
