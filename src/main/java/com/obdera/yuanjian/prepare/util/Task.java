/*
 * Declares a unit of work whose subclasses supply the body of run.
 */
package com.obdera.yuanjian.prepare.util;

/**
 * 可执行的任务，由子类实现具体工作。
 */
public abstract class Task {
	public abstract void run();
}
