/*
 * Maps the configured domain property to a code string by exact, case-sensitive match against a
 * fixed list of eight domains. Any other value returns an empty string.
 */
package com.obdera.yuanjian.image.util;

import com.obdera.frame.extra.BaseConfig;

public class DomainCode {
	public static String getDomainCode() {
		// If the domain property is absent, domain is null and the first equals call throws
		// NullPointerException.
		String domain = BaseConfig.getInstance().getProperties()
				.getProperty("domain");
		String domainCode = "";
		if (domain.equals("@chinaacc.com")) {
			domainCode = "270";
		} else if (domain.equals("@med66.com")) {
			domainCode = "146";
		} else if (domain.equals("@jianshe99.com")) {
			domainCode = "4";
		} else if (domain.equals("@g12e.com")) {
			domainCode = "260";
		} else if (domain.equals("@for68.com")) {
			domainCode = "147";
		} else if (domain.equals("@chinatat.com")) {
			domainCode = "218";
		} else if (domain.equals("@chinalawedu.com")) {
			domainCode = "25";
		} else if (domain.equals("@cnedu.cn")) {
			domainCode = "58";
		}

		return domainCode;
	}
}
