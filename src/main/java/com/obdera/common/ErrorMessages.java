/*
 * Maps the handout-loading error cases to Android string resource ids, so callers refer to these
 * constants instead of to R.
 */
package com.obdera.common;

import com.obdera.yuanjian.R;

/**
 * 讲义加载的错误提示 (字符串资源 id)
 */
public final class ErrorMessages {
	public static final int paper_cache_empty = R.string.paper_cache_empty;
	public static final int new_paper_failed = R.string.paper_new_failed;
	public static final int old_paper_failed = R.string.paper_old_failed;
	public static final int paper_file_not_found = R.string.paper_file_not_found;
	public static final int paper_decrypt_failed = R.string.paper_decrypt_failed;
}
