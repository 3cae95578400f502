/*
 * Holds process-wide, mutable static settings for the chain: the gateway URL, the API key, the
 * contract account and the contract table names. None of these fields is final, so the setters or
 * a direct assignment change the value for every later reader. ChainUtil reads gatewayUrl,
 * gatewayApiKey and ddcContractAndAccount on each call, so they must be set before any chain
 * operation.
 */
package com.galvitia.eos.chain;

/**
 * Chain interaction configuration
 * 
 * @ClassName ChainConfig
 * @Description Chain interaction configuration
 */
public class ChainConfig {

    /**
     * 链服务访问地址
     */
    public static String gatewayUrl;

    /**
     * 链服务 API Key
     */
    public static String gatewayApiKey;

    /**
     * ddc 智能合约 + 发布账号
     */
    public static String ddcContractAndAccount;

    /**
     * Each ChainUtil method builds its client from this value on every call, so a change takes
     * effect on the next request.
     */
    public static void setGatewayUrl(String gatewayUrl) {
        ChainConfig.gatewayUrl = gatewayUrl;
    }

    public static void setGatewayApiKey(String gatewayApiKey) {
        ChainConfig.gatewayApiKey = gatewayApiKey;
    }

    public static void setDdcContractAndAccount(String ddcContractAndAccount) {
        ChainConfig.ddcContractAndAccount = ddcContractAndAccount;
    }

    /**
     * S21 主方案 智能合约内 相关 相关的 table
     */
    public static String permethodsTable = "permethods";
    public static String permaccountsTable = "permaccounts";
    public static String feeaccountsTable = "feeaccounts";
    public static String feerulesTable = "feerules";
    public static String permswitcherTable = "permswitcher";

    public static String s21infoTable = "s21info";
    public static String s21balanceTable = "s21balance";
    public static String s21accountTable = "s21account";
    public static String s21ddcapprTable = "s21ddcappr";
    public static String s21userapprTable = "s21userappr";
    public static String s21nonceTable = "s21nonce";


    /**
     * 1155 附属合约表
     */
    public static String t1155infoTable = "1155info";
    public static String t1155balanceTable = "1155balance";
    public static String t1155accountTable = "1155account";
    public static String t1155userapprTable = "1155userappr";
}
