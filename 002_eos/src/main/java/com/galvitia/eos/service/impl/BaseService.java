package com.galvitia.eos.service.impl;

import com.galvitia.eos.listener.SignEventListener;

/**
 * 服务基类：持有外部签名监听，为空时由 ChainUtil 以 ChainConfig.gatewayApiKey 签名
 */
public class BaseService {

    /**
     * When this is null, signing falls to the API key.
     */
    protected SignEventListener signEventListener;

    public BaseService() {
    }

    /**
     * Passing null here behaves like the no-argument constructor.
     */
    public BaseService(SignEventListener signEventListener) {
        this.signEventListener = signEventListener;
    }
}
