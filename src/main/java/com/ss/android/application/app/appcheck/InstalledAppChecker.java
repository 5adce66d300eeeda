/*
 * Decrypts a Base64 AES-encrypted JSON object that maps names to package names, asks AppUtils
 * whether each package is installed, and reports the answers as a JSONObject. All work happens in
 * one static call with no shared state. Any failure is printed and returns whatever result was
 * built so far.
 */
package com.ss.android.application.app.appcheck;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.app.crypto.AesUtils;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class InstalledAppChecker {
  public static final String TAG = "a";

  public static JSONObject checkInstalledApps(String encryptedConfig) {
    JSONObject result = new JSONObject();
    try {
      // Null or empty input skips all work and returns an empty object.
      if (encryptedConfig != null && !"".equals(encryptedConfig)) {
        String cipherConfig = "4lcSRHB2FRWOB4xwg7QVWJd57rIwpD2f";
        AesUtils.CipherParams.Builder builder = new AesUtils.CipherParams.Builder(cipherConfig);
        AesUtils.CipherParams cipherParams =
            new AesUtils.CipherParams(builder.transformation, builder.iv, builder.keySize, builder.key);
        // The Base64 decode flags come from the cipher params' mode field.
        byte[] encrypted = Base64.decode(encryptedConfig, cipherParams.mode);
        String transformation = cipherParams.transformation;
        byte[] keyArray = AesUtils.toBlockBytes(cipherParams.key);
        byte[] ivArray = AesUtils.toBlockBytes(cipherParams.iv);

        // The AES key is fixed at 16 bytes. A longer derived key is cut to its first 16 bytes, so
        // a 32-byte array yields bytes 0 to 15. A shorter key leaves the remaining bytes zero.
        byte[] keyToUse = new byte[16];

        byte[] keyCopy = keyArray;
        int copyLen = keyCopy.length < keyToUse.length ? keyCopy.length : keyToUse.length;

        System.arraycopy(keyCopy, 0, keyToUse, 0, copyLen);

        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(
            Cipher.DECRYPT_MODE,
            new SecretKeySpec(keyToUse, "AES"),
            new IvParameterSpec(ivArray));
        byte[] decrypted = cipher.doFinal(encrypted);
        // Bytes become text in the platform default charset before Gson parses them as a
        // string-to-string map.
        String decryptedJson = new String(decrypted);
        HashMap<String, String> map = GsonProvider.getGson().fromJson(decryptedJson, new TypeToken<HashMap<String, String>>() {
        }.getType());
        for (Map.Entry<String, String> entry : map.entrySet()) {
          boolean hasInstalled =
              AppUtils.isAppInstalled(BaseApplication.getInstance(), entry.getValue());
          // An entry "x" gives the key "found_x" with 1 if installed and 0 if not. An exception
          // partway through the loop keeps the entries already added.
          result.put("found_" + entry.getKey(), hasInstalled ? 1 : 0);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }
}
