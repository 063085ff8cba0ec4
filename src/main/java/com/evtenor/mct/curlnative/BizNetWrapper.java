/*
 * Business wrapper over a curl_native RequestManager. UrlBuilder collects the request and a JSON
 * body and posts it; the result comes back on the main thread to an OnHttpCallbackBiz, with the
 * response text in BeanResponse.rep.
 */
package com.evtenor.mct.curlnative;

import android.util.Log;

import com.github.yutianzuo.curl_native.RequestManager;

public class BizNetWrapper {

    private static final String TAG = "BizNetWrapper";

    /**
     * 请求结果回调，在主线程执行
     */
    public static class OnHttpCallbackBiz {
        public void success(BeanResponse rep) {
            Log.d(TAG, "success:" + rep.rep);
        }

        public void fail(int errcode) {
            Log.w(TAG, "fail:" + errcode);
        }
    }

    public static class UrlBuilder {
        private RequestManager request;
        private String json;

        public UrlBuilder with(RequestManager request) {
            this.request = request;
            return this;
        }

        public UrlBuilder setJson(String json) {
            this.json = json;
            return this;
        }

        /**
         * POST json 到 request 的 host
         */
        public void postJson(final OnHttpCallbackBiz callback) {
            request.postJson(json, new RequestManager.HttpCallback() {
                @Override
                public void success(String body) {
                    BeanResponse response = new BeanResponse();
                    response.rep = body;
                    callback.success(response);
                }

                @Override
                public void fail(int code) {
                    callback.fail(code);
                }
            });
        }
    }
}
