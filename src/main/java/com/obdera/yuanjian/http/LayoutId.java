/*
 * A runtime-retained class annotation giving the layout resource id that BaseViewInjector inflates
 * in createView.
 */
package com.obdera.yuanjian.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface LayoutId {
	int value();
}
