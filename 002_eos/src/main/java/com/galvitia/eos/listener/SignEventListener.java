/*
 * The returned signature string is placed in the pushed transaction's signatures.
 */
package com.galvitia.eos.listener;

/**
 * 外部签名：收到打包后的交易，返回其签名
 */
public interface SignEventListener {

    String signEvent(SignEvent event);
}
