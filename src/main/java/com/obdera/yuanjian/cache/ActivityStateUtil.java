package com.obdera.yuanjian.cache;

/**
 * 活动状态工具类
 */
public class ActivityStateUtil {

    /** 活动状态值 "1" */
    public static final String ACTIVITY_STATE_IN_RANGE = "1";

    /** 活动状态值 "0" */
    public static final String ACTIVITY_STATE_OUT_RANGE = "0";

    /** 活动状态键前缀 */
    private static final String ACTIVITY_STATE_KEY_PREFIX = "activity_state_";

    /**
     * 构建活动状态键
     *
     * @param actId 活动ID
     * @param uid   用户ID
     * @return 活动状态键
     */
    public static String buildStateKey(String actId, String uid) {
        // For example, ("12","34") gives "activity_state_12_34". A null part becomes the text
        // "null".
        return ACTIVITY_STATE_KEY_PREFIX + actId + "_" + uid;
    }

    /**
     * 判断状态是否为 "0"
     *
     * @param state 活动状态
     * @return 是否为 "0"
     */
    public static boolean isStateZero(String state) {
        // The constant is the receiver of equals, so a null state returns false rather than
        // throwing.
        return ACTIVITY_STATE_OUT_RANGE.equals(state);
    }

    /**
     * 判断状态是否为 "1"
     *
     * @param state 活动状态
     * @return 是否为 "1"
     */
    public static boolean isStateOne(String state) {
        // A null state returns false, the same as any value other than "1".
        return ACTIVITY_STATE_IN_RANGE.equals(state);
    }

    /**
     * Whether a response code is "1" (success); the response callers' form of isStateOne.
     */
    public static boolean isStateOneAlt(String code) {
        return isStateOne(code);
    }

    /** 判断标志是否为 "1" */
    public static boolean isFlagOne(String flag) {
        // This compares against a literal rather than ACTIVITY_STATE_IN_RANGE, though both are
        // "1".
        return "1".equals(flag);
    }

    /** 判断状态值是否为 2 */
    public static boolean isStatusTwo(int status) {
        return status == 2;
    }

    /** 判断状态值是否为 0 */
    public static boolean isStatusZero(int status) {
        return status == 0;
    }

    /** 判断状态值是否为 3 */
    public static boolean isStatusThree(int status) {
        return status == 3;
    }

    /** 判断状态值是否为 1 */
    public static boolean isStatusOne(int status) {
        return status == 1;
    }

    /** 判断模式值是否为 1 */
    public static boolean isModeOne(int mode) {
        return mode == 1;
    }

    /** 判断模式值是否为 0 */
    public static boolean isModeZero(int mode) {
        return mode == 0;
    }

    /** 判断模式值是否为 2 */
    public static boolean isModeTwo(int mode) {
        return mode == 2;
    }
}
