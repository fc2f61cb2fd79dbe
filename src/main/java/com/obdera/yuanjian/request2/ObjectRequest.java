/*
 * Loads a single object by asking the RequestFactory singleton for a typed request, with this
 * loader as both response and error listener.
 */
package com.obdera.yuanjian.request2;

import com.obdera.api.ApiRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.net.Deliverable;
import com.obdera.net.NetworkLoader;

public class ObjectRequest<D> extends NetworkLoader<D> {

    public ObjectRequest(ApiRequest source) {
        super(source);
    }

    @Override
    protected Deliverable<D> createDeliverable() {
        return RequestFactory.getInstance4().createTypedRequest(BaseApplication.appContext, request, this, this, requestInfo);
    }

}
