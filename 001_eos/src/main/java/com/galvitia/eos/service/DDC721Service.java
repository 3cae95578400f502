package com.galvitia.eos.service;

import java.math.BigInteger;

/**
 * @description: DDC721 业务接口
 */
public interface DDC721Service {


    /**
     * 安全铸造。擅长场景：DDC发放
     *
     * @param sender    操作账户，必须是运营者
     * @param to        铸造对象的账户
     * @param ddcURI    DDC的URI类型于Jason-uri，如{"memo":"uri://xxxx"}
     */
    Boolean safeMint(String sender, String to, String ddcURI);

    /**
     * 变种quick账户铸造。擅长场景：用户自定义购买。
     *
     * @param sender 	操作账户，必须是运营者
     * @param to    	铸造对象的账户
     * @param ddcURI    DDC的URI类型于Jason-uri，如{"memo":"uri://xxxx"}
     * @param memo      备注，对铸造信息补充说明
     */
    Boolean safeMint(String sender, String to, String ddcURI, String memo);

    /**
     * 授权一个账户可以操作一个DDC，擅长场景：挂单。
     *
     * @param sender 	操作账户，必须是运营者本身或者授权过的账户
     * @param to    	授权对象的账户
     * @param ddcId    	DDC的id
     */
    Boolean approve(String sender, String to, BigInteger ddcId);

    /**
     * 判断某个DDC是否获得了授权
     *
     * @param sender 	操作账户，必须是运营者本身或者授权过的账户
     * @param ddcId 	DDC的id
     * @param nonce  	随机数字
     */
    Boolean getApproved(String sender,String ddcId, BigInteger nonce);

    /**
     * 授权一个运营者对个人的DDC 全权操作,擅长场景：托管交易，包括挂单，交易。
     *
     * @param sender 	操作账户
     * @param operator	操作者
     * @param approved 	是否授权
     */
    Boolean setApprovalForAll(String sender, String operator, Boolean approved);

    /**
     * 判断一个运营者是否对个人的DDC具有全权
     *
     * @param owner    	 DDC主人的id
     * @param operator 运营者账户ID
     */
    Boolean isApprovedForAll(String owner, String operator);

    /**
     * 授权转移。擅长场景：交易
     *
     * @param sender 	操作账户
     * @param from 	    发起者账户
     * @param to    	目标账户
     * @param ddcid   	DDC id
     */
    Boolean transferFrom(String sender, String from, String to, BigInteger ddcid);

    /**
     * 授权转移带备注，擅长场景：交易带备注
     *
     * @param sender 	操作账户
     * @param from 	    发起者账户
     * @param to    	目标账户ID
     * @param ddcid   	DDC id
     * @param memo   	交易的备注
     */
    Boolean transferFrom(String sender, String from, String to, BigInteger ddcid, String memo);

    /**
     * 冻结操作。擅长场景：风控。 冻结后DDC不能交易。
     *
     * @param sender 	操作账户
     * @param ddcid: 	DDC id
     */
    Boolean freeze(String sender, BigInteger ddcid);

    /**
     * 解冻操作 擅长场景：风控。 解冻后DDC可以交易。
     *
     * @param sender 	操作账户
     * @param ddcid: 	DDC id
     */
    Boolean unFreeze(String sender, BigInteger ddcid);

    /**
     * 销毁操作。擅长场景：账户注销，DDC超期作废。
     *
     * @param sender 	操作账户
     * @param owner: 	DDC所有人id
     */
    Boolean burn(String sender, String owner, BigInteger ddcid);

    /**
     * 判断某个账户拥有多少数量的DDC
     *
     * @param owner: 	账户
     */
    BigInteger balanceOf(String owner);

    /**	通过DDCID获取DDC所有人信息
     * @param ddcId: 	dccid
     */
    String ownerOf(BigInteger ddcId);

    /**
     * 获取DDC名称
     *
     * @param ddcId: 	dccid
     */
    String name(BigInteger ddcId);

    /**
     * 获取DDC的符号
     *
     * @param ddcId: 	dccid
     */
    String symbol(BigInteger ddcId);

    /**
     * 获取DDC的uri元信息。
     *
     * @param ddcId: 	dccid
     */
    String ddcURI(BigInteger ddcId);

    /**
     * ddcURI更新
     *
     * @param sender 	操作账户
     * @param owner: 	owner账户
     * @param ddcId: 	dccid
     * @param ddcURI: 	新的ddcURI
     */
    Boolean setURI(String sender ,String owner,BigInteger ddcId,String ddcURI);

    /**
     * 设置名称和符号
     *
     * @param sender 	操作账户
     * @param symbol: 	符号
     */
    Boolean setNameAndSymbol(String sender,String symbol);

    /**
     * 获取最新的DDCID
     */
    public BigInteger getLatestDDCId();

    /**
     * 获取账户随机数
     *
     * @param account 	账户
     */
    public BigInteger getNonce(String account);

    /**
     * 元交易铸造
     *
     * @param sender    	操作账户
     * @param from          源账户
     * @param to            目标账户
     * @param ddcURI        存证的URI
     * @param memo          备注
     * @param nonce         账户的随机数
     * @param deadline      失效的时间戳
     * @param signature     交易的签名
     */
    Boolean metaSafeMint(String sender, String from, String to, String ddcURI, String memo, BigInteger nonce, BigInteger deadline, String signature);

    /**
     * 元交易转移
     *
     * @param sender    操作账户
     * @param from      源账户
     * @param to        目标账户
     * @param ddcId     DDCId
     * @param memo      备注
     * @param nonce     账户的随机数
     * @param deadline  失效时间
     * @param signature 签名
     */
    Boolean metaSafeTransferFrom(String sender, String from, String to, BigInteger ddcId, String memo, BigInteger nonce, BigInteger deadline, String signature);

    /**
     * 元交易销毁
     */
    Boolean metaBurn(String sender, String owner, BigInteger ddcId, BigInteger nonce, BigInteger deadline, String signature);
}
