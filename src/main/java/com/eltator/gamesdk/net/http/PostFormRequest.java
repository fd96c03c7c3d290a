package com.eltator.gamesdk.net.http;

import java.util.List;

/**
 * A form POST; the files the builder collects are not sent.
 */
public class PostFormRequest extends TwHttpRequest {

    /**
     * Only paramsBean goes to TwHttpRequest, so the list may be null.
     */
    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
    }
}
