/*
 * Decrypts a downloaded video in place, using the key file and the mp4 that sit together in one
 * folder.
 */
package com.obdera.playurl;

import android.content.Context;

import com.obdera.j.crypto.AesCipher;
import com.obdera.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;

public class OfflineVideoDecrypter
{

	public static boolean decryptVideo(Context context, String path,
			String keydePath) throws BadPaddingException,
			IOException, Exception {
		boolean isOk = false;
		// If either argument is empty, no file is touched and false is returned; a missing
		// videofile.dat throws BadPaddingException, and a missing videofile.mp4 throws
		// IOException.
		if (StringUtil.isNotEmptyOrNull(keydePath)
				&& StringUtil.isNotEmptyOrNull(path)) {
			File keyfile = new File(path,"videofile.dat");
			File videoFile = new File(path, "videofile.mp4");
			if (keyfile.exists()) {
				if (videoFile.exists()) {
					// The file is opened in rwd mode, so the decrypted bytes overwrite the mp4 and
					// each content write reaches storage synchronously.
					isOk = AesCipher.decryptFileInPlace(keyfile, new RandomAccessFile(videoFile,"rwd"), keydePath);
				} else {
					throw new IOException();
				}
			} else {
				throw new BadPaddingException();
			}
		}
		return isOk;
	}
}
