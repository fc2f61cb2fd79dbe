/*
 * Base for view holders that build their layout from annotations. createView inflates the layout
 * resource named by @ContentLayout on the concrete class, then fills each @ViewId field of that
 * class with the matching child view. It can also install the root as the activity's content. The
 * context passed to createView is kept, and setClickListeners later uses it as the click listener,
 * so createView must run before the helpers and before any injected field is read.
 */
package com.obdera.yuanjian.http;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class BaseInjectView {

	protected View rootView;
	/**
	 * Assigned only in createView; the constructor stores nothing, so this stays null until then.
	 */
	protected Context context;

	protected abstract boolean shouldSetContentView();

	public BaseInjectView(Context context) {
	}

	private void inflateLayout(Context context) {
		Annotation[] annotations = this.getClass().getDeclaredAnnotations();

		if (annotations == null || annotations.length <= 0) {
			return;
		}

		for (Annotation annotation : annotations) {
			if (annotation.annotationType() == ContentLayout.class) {
				ContentLayout contentView = (ContentLayout) annotation;
				rootView = View.inflate(context, contentView.value(), null);
				break;
			}
		}
	}

	private void injectFields(Object fieldsSource, Object findViewSource,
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

	private void injectViews(View rootView) {
		injectFields(this, rootView, ViewSource.VIEW);
	}

	/**
	 * Chooses how findView casts its source: VIEW searches under a View, ACTIVITY in an Activity's
	 * content. Passing a source of the other kind throws ClassCastException.
	 */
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

	private void setVisibility(int visibility, View... views) {
		if (views == null || views.length <= 0)
			return;

		for (View view : views) {
			view.setVisibility(visibility);
		}
	}

	public View getRootView() {
		return rootView;
	}

	public View createView(Context context) {
		this.context = context;

		inflateLayout(context);

		if (rootView != null) {
			injectViews(rootView);

			if (shouldSetContentView()) {
				((Activity) context).setContentView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * Each view gets the stored context as its listener, so the context given to createView must
	 * implement View.OnClickListener or the cast throws.
	 */
	protected void setClickListeners(View... views) {
		if (views == null || views.length <= 0)
			return;

		for (View view : views) {
			view.setOnClickListener((View.OnClickListener) context);
		}
	}

	public void setTextView(TextView textView, CharSequence text) {
		textView.setText(text);
	}

	public void showViews(View... views) {
		setVisibility(View.VISIBLE, views);
	}
}
