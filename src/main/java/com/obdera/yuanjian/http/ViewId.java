/*
 * Marks a field for reflective filling with the view whose id is value, as done by BaseInjectView
 * and BaseViewInjector.
 */
package com.obdera.yuanjian.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表明该注解只能放到属性上，并在运行时起作用
 */

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {
	int value();
}
