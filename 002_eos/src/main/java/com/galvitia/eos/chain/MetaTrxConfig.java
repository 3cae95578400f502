/*
 * Builds meta-transaction digests as two chained SHA-256 hex strings. The separator binds a name
 * to the live chain id and the contract account, and the digest hashes that separator followed by
 * the parameter string.
 */
package com.galvitia.eos.chain;

import cn.hutool.crypto.digest.DigestUtil;

import client.EosApiClientFactory;

/**
 * 元交易摘要配置：分隔符绑定链 id 与合约账户
 */
public class MetaTrxConfig {

    /**
     * 链 id，取自网关的 get_info
     */
    public static String getChainId() {
        // This makes a get_info request to ChainConfig.gatewayUrl on every call; nothing is
        // cached.
        return EosApiClientFactory.newInstance(ChainConfig.gatewayUrl).newRestClient().getChainInfo().getChainId();
    }

    /**
     * 分隔符：业务名、链 id 与合约账户的 SHA-256 hex
     */
    public static String getSeparator(String name, String chainId, String contract) {
        return DigestUtil.sha256Hex(name + chainId + contract);
    }

    /**
     * 摘要：分隔符与参数串的 SHA-256 hex
     */
    public static String getDigest(String parameters, String separator) {
        // The separator comes first, so the same parameters give different digests per chain and
        // contract.
        return DigestUtil.sha256Hex(separator + parameters);
    }
}
