/*
 * Hands out a single shared instance whose methods each return a new builder, so no request state
 * is shared between calls; the two URL variants preset the POST builder's url.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

public class TwHttpUtils {

    public final static int BASEURLYPE = 1;
    public final static int BASE_PAY_URLTYPE = 2;
    public final static int DATAS_URLTYPE = 3;
    public static TwHttpUtils mInstance;

    public static TwHttpUtils getInstance() {
        // Lazy creation with a second check inside the class lock, so two threads that both see
        // null still create only one instance.
        if (mInstance == null) {
            synchronized (TwHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new TwHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /*构造GetBuilder*/
    public GetBuilder get() {
        return new GetBuilder();
    }

    /*构造PostFormBuilder*/
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /*构造PostFormBuilder*/
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.BASE_URL);
    }

    /*构造PostFormBuilder*/
    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BaseService.BASE_PAY_URL);
    }


}
