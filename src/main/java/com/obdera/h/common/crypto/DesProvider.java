/*
 * Security provider named "DesProvider", version 1.0, which registers no algorithms of its own
 * here.
 */
package com.obdera.h.common.crypto;

import java.security.Provider;

/**
 * DesCipher 注册的安全提供者; DES 算法由平台默认的提供者实现
 */
public class DesProvider extends Provider {

	public DesProvider() {
		super("DesProvider", 1.0, "DES cipher provider");
	}
}
