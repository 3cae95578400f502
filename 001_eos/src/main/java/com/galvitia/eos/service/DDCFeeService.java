package com.galvitia.eos.service;

import com.galvitia.eos.enums.BusinessTypeEnum;

/**
 * @description: 手续费业务接口
 */
public interface DDCFeeService {

    /**
     * 充值
     *
     * @param from      付款账户
     * @param to        充值对象账户
     * @param value     充值金额
     */
    Boolean recharge(String from, String to, String value);

    /**
     * 查询账户手续费余额
     *
     * @param account   账户
     */
    String balanceOf(String account);

    /**
     * 查询某业务类型下某功能的手续费
     *
     * @param sender        操作账户
     * @param businessType  业务类型
     * @param funcName      功能名
     */
    String queryFee(String sender, BusinessTypeEnum businessType, String funcName);
}
