/*
 * Loads a list for an ApiRequest by asking the RequestFactory singleton for a typed request, with
 * this loader as both response and error listener.
 */
package com.obdera.yuanjian.request2;

import com.obdera.api.ApiRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.net.Deliverable;
import com.obdera.net.ListLoader;

import java.util.List;

public class ListRequest<D> extends ListLoader<D> {
    public ListRequest(ApiRequest source) {
        super(source);
    }

    @Override
    protected Deliverable<List<D>> createDeliverable() {
        return RequestFactory.getInstance4().createTypedRequest(BaseApplication.appContext, request, this, this, this.requestInfo);
    }
}
