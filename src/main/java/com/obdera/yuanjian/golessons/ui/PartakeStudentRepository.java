/*
 * Queries for students by joined state and class, and for class names, combined with
 * ResultCallback's load callbacks.
 */
package com.obdera.yuanjian.golessons.ui;

import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.callback.ResultCallback;

import java.util.ArrayList;

interface PartakeStudentRepository extends ResultCallback {
    ArrayList<Student> getStudents(boolean joined, String className);
    ArrayList<String> getClassNames();
}
