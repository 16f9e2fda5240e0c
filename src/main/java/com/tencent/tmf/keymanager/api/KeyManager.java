/*
 * Stores named keys in a private SharedPreferences file: each value is padded to a multiple of 16
 * bytes, encrypted by a KeyCipher and saved as Base64, and getKey reverses those steps. One
 * instance, built on the first getInstance call, owns the cipher, the preferences and a shared
 * editor, and its public instance methods are synchronized. If creating the cipher throws, the
 * error is logged, the cipher stays null, and saveKey and getKey then return false and null.
 */
package com.tencent.tmf.keymanager.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.io.UnsupportedEncodingException;

import keymanager.KeyCipher;
import keymanager.KeyParams;
import keymanager.SoftCipherFactory;
import keymanager.WhiteBoxCipherFactory;

public class KeyManager implements IKeyManager
{
	private static volatile KeyManager INSTANCE = null;
	private SharedPreferences mSP;
	private SharedPreferences.Editor mEditor;
	private Context mContext;
	private static final String TAG = "KeyManager";
	/**
	 * Set on every getInstance call but read only by the constructor, so only the value given when
	 * the instance is first created counts.
	 */
	private static boolean sAllWhiteBox = false;
	private KeyCipher mIKeyManagerImpl;

	private KeyManager(Context context)
	{
		mContext = context.getApplicationContext();
		try {
			// Passing allWhiteBox=true selects the white-box cipher on every API level. Otherwise it
			// is used on API 18 and above, and the soft cipher below.
			if (sAllWhiteBox || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mIKeyManagerImpl = WhiteBoxCipherFactory.create(mContext);
			} else {
				mIKeyManagerImpl = SoftCipherFactory.create(mContext);
			}
		} catch (Throwable t) {
			Log.e(TAG, "KeyManager exception: ", t);
			t.printStackTrace();
		}

		this.mSP = XMLParseInstrumentation.getSharedPreferences(mContext, "TMFKMSP", Context.MODE_PRIVATE);
		this.mEditor = mSP.edit();
	}

	public static KeyManager getInstance(Context context)
	{
		return getInstance(context, false);
	}

	public static KeyManager getInstance(Context context, boolean allWhiteBox)
	{
		sAllWhiteBox = allWhiteBox;
		if (INSTANCE == null)
		{

			synchronized (KeyManager.class)
			{
				if (INSTANCE == null)
				{
					INSTANCE = new KeyManager(context);
				}
			}
		}
		return INSTANCE;
	}

	public synchronized static byte[] pKCS5PaddingDecrypt(byte[] bArys)
	{
		if (bArys == null || bArys.length == 0)
			return null;
		int nLen = bArys.length;
		byte[] desArys = null;
		// Strips padding only when the last two bytes match or the last byte is 1, else returns
		// null: 5 data bytes padded to 16 end in eleven 11s, so 16 − 11 = 5 bytes come back.
		if (bArys[nLen - 1] == bArys[nLen - 2] || bArys[nLen - 1] == 1)
		{
			desArys = new byte[nLen - bArys[nLen - 1]];
			for (int i = 0; i < nLen - bArys[nLen - 1]; i++)
				desArys[i] = bArys[i];
		}
		return desArys;
	}

	public synchronized static byte[] pKCS5PaddingEncrypt(byte[] bArys, int blockSize)
	{
		if (bArys == null || bArys.length == 0)
			return null;

		int nLen = bArys.length;
		// Always adds 1 to blockSize bytes, each holding padLen: 5 bytes gain 11 to make 16, and
		// 16 bytes gain a full block to make 32.
		int padLen = blockSize - (nLen % blockSize);
		int desLen = nLen + padLen;
		byte[] desArys = new byte[desLen];
		for (int i = 0; i < desLen; i++)
		{
			if (i < nLen)
				desArys[i] = bArys[i];
			else
				desArys[i] = (byte) padLen;
		}
		return desArys;
	}

	@Override
	public synchronized boolean createKey(String keyName, IKeyManager.KeyType keyType)
	{
		return createKey(keyName, keyType.getValue());
	}

	@Override
	public synchronized boolean createKey(String keyName, int keySize)
	{
		KeyParams cParams = new KeyParams.KeyParamsBuilder()
			.useRandom(true)
			.useSalt(true)
			.useIv(true)
			.build();
		try {
			// The withKeyLength output is stored as its UTF-8 bytes through saveKey, so an
			// existing key under this name is kept and false is returned.
			return saveKey(keyName, cParams.withKeyLength(keySize).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public synchronized boolean deleteKey(String keyName)
	{
		mEditor.remove(keyName);
		mEditor.commit();
		// Checks by reading back: true once no non-empty value remains under the name.
		return TextUtils.isEmpty(mSP.getString(keyName, ""));
	}

	@Override
	public synchronized boolean saveKey(String keyName, byte[] keyValue)
	{

		keyValue = pKCS5PaddingEncrypt(keyValue, 16);
		if (keyValue == null)
		{
			return false;
		}

		if (mIKeyManagerImpl == null) {
			return false;
		}

		byte[] proKey = mIKeyManagerImpl.encrypt(keyValue);
		if (proKey == null)
			return false;

		String proKeyString = Base64.encodeToString(proKey, Base64.DEFAULT);
		// An existing non-empty value blocks the write, so a key is never overwritten; it must be
		// deleted first.
		if (!TextUtils.isEmpty(proKeyString)
			&& TextUtils.isEmpty(mSP.getString(keyName, "")))
		{
			mEditor.putString(keyName, proKeyString);
			mEditor.commit();
			return true;
		}
		return false;
	}

	@Override
	public synchronized byte[] getKey(String keyName)
	{

		if (mIKeyManagerImpl == null)
			return null;

		byte[] ret = null;
		String proKeyString = mSP.getString(keyName, null);
		if (!TextUtils.isEmpty(proKeyString))
		{
			byte[] proKey = Base64.decode(proKeyString, Base64.DEFAULT);
			ret = mIKeyManagerImpl.decrypt(proKey);
		}

		return pKCS5PaddingDecrypt(ret);
	}
}
