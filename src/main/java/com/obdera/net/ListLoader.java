/*
 * Keeps a private copy of the latest list result: a non-empty, error-free result replaces the
 * items, while null, empty or failed results leave earlier items untouched.
 */
package com.obdera.net;

import com.obdera.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * L对象LIST加载器
 * 
 * @param <L>
 *            
 */
public class ListLoader<L> extends NetworkLoader<List<L>> {

	private final List<L> items = new ArrayList<L>();


	public ListLoader(ApiRequest request) {
		super(request);
	}

	@Override
	public void onResult(List<L> result, Throwable problem) {

		if (result != null && !result.isEmpty() && problem == null) {

			clearError();

			items.clear();
			items.addAll(result);
		}
	}

}
