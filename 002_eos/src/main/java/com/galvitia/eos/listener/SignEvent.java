/*
 * Carries one packed transaction as hex; the tests see it start with the chain id.
 */
package com.galvitia.eos.listener;

/**
 * 待签名的交易
 */
public class SignEvent {

    /**
     * 打包后的交易（十六进制）
     */
    private String encodeTransaction;

    public String getEncodeTransaction() {
        return encodeTransaction;
    }

    public void setEncodeTransaction(String encodeTransaction) {
        this.encodeTransaction = encodeTransaction;
    }
}
