/*
 * Receives a to-do list to show, an updated list, or an error message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.education.bean.ToDoObj;

import java.util.List;

public interface ToDoView {
    void showToDoList(List<ToDoObj> toDoList);
    void showToDoUpdate(List<ToDoObj> toDoList);
    void showToDoError(String message);
}
