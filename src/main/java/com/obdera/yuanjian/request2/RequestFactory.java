/*
 * Builds Volley requests for this app's ApiRequest enums through a lazily created singleton.
 * RequestType calls get their address from RequestApiImpl and become either a ParamsRequest built
 * with getParams' map, for Modify_UserData, or a plain UrlRequest; both parse the response with
 * the parser registered under the enum constant's name. QueryType calls go to createEnumRequest,
 * and any other ApiRequest yields null.
 */
package com.obdera.yuanjian.request2;

import android.content.Context;

import com.obdera.api.ApiRequest;
import com.obdera.log.Logger2;
import com.obdera.j.parser.ParserFactory;
import com.obdera.net.CallbackRequest;
import com.obdera.net.Deliverable;
import com.obdera.net.NetRequest;
import com.obdera.net.ParamsRequest;
import com.obdera.net.RequestInfo;
import com.obdera.net.Result;
import com.obdera.net.UrlRequest;
import com.obdera.util.StringUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class RequestFactory extends com.obdera.net.RequestFactory {


    private RequestFactory() {

    }

    private static RequestFactory instance4;

    /**
     * Synchronized so that lazy creation yields one shared instance across threads.
     */
    public synchronized static RequestFactory getInstance4() {
        if (null == instance4) {
            instance4 = new RequestFactory();
        }
        return instance4;
    }


    @Override
    public <T> Request<T> createRequest(final Context context,
                                  ApiRequest request, Response.ErrorListener errorListener, Response.Listener responseListener, final RequestInfo info) {

        try {
            //通过requestapi impl得到url?是否会有问题
            String url = new RequestApiImpl(context).buildRequestUrl(request);

            if (request.equals(RequestType.Modify_UserData)) {
                Map<String, String> params = new RequestApiImpl(context).getParams(request);

                // passwords are kept out of the log
                Map<String, String> logParams = new HashMap<>(params);
                // Removing from a copy keeps the passwords in the map that goes with the request.
                logParams.remove("newpassword");
                logParams.remove("oldpassword");
                Logger2.debug("DataModelFactory", StringUtil.buildUrlWithParams(url, logParams));

                // Built with the params map, since buildRequestUrl appended no query parameters
                // for this type.
                return new ParamsRequest<T>(context, url, params, errorListener, responseListener) {
                    @Override
                    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {

                        T obj;

                        try {
                            // The enum name, such as "Modify_UserData", selects the parser, which
                            // gets the decoded body and the info captured when the request was
                            // created.
                            String tag = ((RequestType) request).name();

                            //进行解析并转型
                            obj = (T) ParserFactory.getInstance().getParser(tag).parse(context, info, decodeResponse(networkResponse));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from parser lookup or parsing becomes an error
                            // response holding an empty VolleyError; the cause is only printed.
                            return Response.error(new VolleyError());
                        }
                        // The cache entry for the result is derived from the response headers.
                        return Response.success(obj, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(networkResponse));
                    }
                };
            } else {
                return new UrlRequest<T>(context, url, errorListener, responseListener) {

                    @Override
                    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {

                        T obj;

                        try {
                            String tag = ((RequestType) request).name();
                            //进行解析并转型
                            obj = (T) ParserFactory.getInstance().getParser(tag).parse(context, info, decodeResponse(networkResponse));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Response.error(new VolleyError());
                        }
                        return Response.success(obj, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(networkResponse));
                    }
                };
            }

        } catch (Exception e) {
            // If building fails, the exception is printed and null is returned, so callers get no
            // request.
            e.printStackTrace();
        }
        return null;


    }


    /**
     * 创建RequestType的request
     */
    public <T> Deliverable<T> createTypedRequest(Context context, ApiRequest request, Response.Listener l, Response.ErrorListener errorListener, RequestInfo info) {
        if (request instanceof RequestType) {
            // createRequest takes the error listener first, so the two listeners are passed in
            // swapped order to match its signature.
            return (Deliverable<T>) createRequest(context, (RequestType) request, errorListener, l, info);
        } else if (request instanceof QueryType) {
            // QueryType calls do not use the error listener.
            return (Deliverable<T>) createEnumRequest(context, (QueryType) request, l, info);
        }
        return null;
    }

    /**
     * 创建QueryType的request
     */
    public <T> NetRequest<T> createEnumRequest(final Context context, final QueryType type, Response.Listener responseListener, final RequestInfo info) {

        // Parsing runs with a null response, so the parser works only from context and info; a
        // thrown exception still yields a success holding null.
        return new CallbackRequest<T>(context, responseListener) {



            @Override
            public Result<T> parseResponse(Object networkResponse) {
                T parsed = null;
                try {
                    String tag = type.name();
                    parsed = (T) ParserFactory.getInstance().getParser(tag).parse(context, info, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Result.success(parsed);
            }
        };

    }


}
