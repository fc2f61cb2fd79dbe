/*
 * String codes "1" to "4" for point, exam, homework and classroom records.
 */
package com.obdera.simplelib.entity;

public class ConstantRecord {
    public static final String CLASSROOM = "4";
    public static final String EXAM = "2";
    public static final String HOMEWORK = "3";
    public static final String POINT = "1";
}
