/*
 * Two relative homework paths under the version23 teacher segment, both with a leading slash.
 */
package com.obdera.yuanjian.net;

public class HomeworkApiPaths {
    /**
     * 老师下发作业 路径
     */
    public static String issueHomeWorkGBPath = "/mobile/qzexam/homework/version23/teacher/issueHomeWorkGB.shtm";
    public static String updHwInfoPath = "/mobile/qzexam/homework/version23/teacher/updHwInfo.shtm";
}
