package com.obdera.lib.config;

import com.obdera.j.site.SiteIdResolver;

/**
 * 站点标识, 见 SiteIdResolver
 */
public class SiteConfig extends SiteIdResolver {
}
