/*
 * Holds the player's error messages in two forms: literal strings for network and local-file
 * failures, and int string-resource ids for handout decoding, caching, loading, decryption and
 * missing-file failures, which must be resolved to text before display.
 */
package com.obdera.player;

import com.obdera.yuanjian.R;

/**
 * Messages of the course player: texts for toasts, string resources for the handout loader.
 */
public class ErrorMessages {

    public static final String NETWORK_UNAVAILABLE = "网络不可用，请检查网络连接";
    public static final String READ_FILE_FAILED = "读取本地视频文件失败";

    public static final int paperDecodeError = R.string.player_paper_decode_error;
    public static final int paper_cache_empty = R.string.player_paper_cache_empty;
    public static final int new_paper_failed = R.string.player_new_paper_failed;
    public static final int old_paper_failed = R.string.player_old_paper_failed;
    public static final int paper_decrypt_failed = R.string.player_paper_decrypt_failed;
    public static final int paper_file_not_found = R.string.player_paper_file_not_found;
}
