/*
 * Runs the same annotation-driven inflate-and-inject flow as BaseInjectView, but reads the layout
 * from @LayoutId and keeps the context in a static field. createView inflates the layout and fills
 * @ViewId fields of the runtime class with views found under the root. It can optionally set the
 * root as the Activity's content view. injectFields and injectViews are public, so callers can
 * also fill another object's fields, for example an Activity's own fields with
 * ViewSource.ACTIVITY.
 */
package com.obdera.yuanjian.http;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 用注解定义类字段,不用写findViewById
 *
 */
public abstract class BaseViewInjector {

    /**
     * Private with no getter, so subclasses reach the inflated layout only through createView's
     * return value.
     */
    private View rootView;
    /**
     * Static, so each createView call replaces it for every instance; it holds the context from
     * the most recent call.
     */
    protected static Context appContext;

    protected abstract boolean shouldSetContentView();

    private void inflateLayout(Context context) {
        Annotation[] annotations = getClass().getDeclaredAnnotations();

        if (annotations == null || annotations.length <= 0) {
            return;
        }

        for (Annotation annotation : annotations) {
            if (annotation.annotationType() == LayoutId.class) {
                LayoutId contentView = (LayoutId) annotation;
                rootView = View.inflate(context, contentView.value(), null);
                break;
            }
        }
    }

    public enum ViewSource {
        VIEW {
            @Override
            public View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

        },
        ACTIVITY {
            @Override
            public View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        public abstract View findView(Object source, int id);
    }

    /**
     * Stores the context first, so it is set even when inflation finds no layout; injection and
     * setContentView happen only when a root exists.
     */
    public View createView(Context context) {
        appContext = context;
        inflateLayout(context);

        if (rootView != null) {
            injectViews(rootView);

            if (shouldSetContentView()) {
                ((Activity) context).setContentView(rootView);

            }
        }

        return rootView;
    }

    public void injectFields(Object fieldsSource, Object findViewSource,
                             ViewSource whichFindViewSource) {
        if (fieldsSource == null)
            return;

        Field[] fields = fieldsSource.getClass().getDeclaredFields();

        if (fields == null || fields.length <= 0)
            return;
        for (Field field : fields) {
            if (field.isAnnotationPresent(ViewId.class)) {
                ViewId id = field.getAnnotation(ViewId.class);
                try {
                    field.setAccessible(true);
                    field.set(
                            fieldsSource,
                            whichFindViewSource.findView(findViewSource,
                                    id.value()));
                } catch (IllegalArgumentException e) {

                    throw new RuntimeException(
                            "IllegalArgumentException, View for id="
                                    + id.value(), e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(
                            "IllegalAccessException, View for id=" + id.value(),
                            e);
                }
            }

        }
    }

    public void injectViews(View rootView) {
        injectFields(this, rootView, ViewSource.VIEW);
    }

}
