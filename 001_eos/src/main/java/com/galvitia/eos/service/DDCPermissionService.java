package com.galvitia.eos.service;

import com.galvitia.eos.dto.AccountInfo;
import com.galvitia.eos.enums.AccountStateEnum;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.enums.HashTypeEnum;
import com.galvitia.eos.enums.RoleEnum;

import java.util.List;

/**
 * @description: 权限及其功能请看合约里的枚举定义
 */
public interface DDCPermissionService {

    /**
     * 运营者添加
     */
    Boolean addOperator(String sender,String account,String memo);

    /**
     * 运营者添加账户
     *
     * @param sender   	必须是本身合约账户,被授权的ddc
     * @param account   消费者/托管者/运营者账户
     * @param name      资金账户链上名称
     * @param role      角色（AccountRole 码）
     * @param memo      备注
     */
    Boolean addAccountByOperator(String sender,String account,String name,String role,String memo);


    /**
     * 批量运营者添加账户
     *
     * @param sender   	必须是本身合约账户,被授权的ddc
     * @param accounts  批量消费者/托管者/运营者账户
     * @param names     批量资金账户链上名称
     * @param roles     批量角色（AccountRole 码）
     * @param memos     批量用户备注
     */
    Boolean addBatchAccountByOperator(String sender, List<String> accounts, List<String> names, List<String> roles, List<String> memos);


    /**
     * 创建者添加账户
     *
     * @param sender   	必须是本身合约账户,被授权的ddc
     * @param account   消费者/托管者/运营者账户
     * @param name      资金账户链上名称
     * @param role      角色（AccountRole 码）
     */
    Boolean addAccountByPlatform(String sender, String account, String name, String role);


    /**
     * 创建者批量添加账户
     *
     * @param sender   	必须是本身合约账户,被授权的ddc
     * @param accounts   消费者/托管者/运营者账户
     * @param names      批量资金账户链上名称
     * @param roles      批量角色（AccountRole 码）
     */
    Boolean addBatchAccountByPlatform(String sender, List<String> accounts, List<String> names, List<String> roles);


    /**
     * 获取账户权限状态信息
     *
     * @param account  账户id
     */
    AccountInfo getAccount(String account);


    /**
     * 更新账户权限状态信息
     *
     * @param sender   	操作者账户
     * @param account   对应账户id
     * @param type      对应类型
     * @param freeze 	是否冻结(true:冻结 false：解冻)
     */
    Boolean updateAccState(String sender, String account, AccountStateEnum type , boolean freeze);


    /**
     * 添加账户允许使用的功能位掩码， 可以使用多次添加进行位赋值
     *
     * @param sender   	    操作者账户, 必须是本合约账户
     * @param role          要进行添加位功能的角色
     * @param businessType  业务类型
     * @param code          需要位赋值的功能(每一位标识可以使用的功能位，0||1)
     */
    Boolean addFunction(String sender, RoleEnum role, BusinessTypeEnum businessType, String code);

    /**
     * 账户位掩码功能位删除
     *
     * @param sender   	    操作者账户, 必须是本合约账户
     * @param role          要进行删除位功能的角色
     * @param businessType  业务类型
     * @param code          需要删除的功能位
     */
    Boolean delFunction(String sender, RoleEnum role, BusinessTypeEnum businessType, String code);

    /**
     * 允许 account 账号【操作】参数账号data下的资产转账
     *
     * @param sender   	    操作者账户, 必须是本合约账户
     * @param account       被授权账户
     * @param data          参数账户
     * @param option        是否授权
     */
    Boolean crossAppr(String sender, String account, String data, boolean option);


    /** 获取对应平台交易开关状态
     *
     * @return 交易的开关状态
     */
    Boolean switcherStateOfPlatform();

    /**
     * 管理员权限合约交易开关
     *
     * @param sender 	操作者账户,管理员账户
     * @param switcher  是否开启
     */
    Boolean setSwitcherStateOfPlatform(String sender,boolean switcher);


    /**
     * 建立元交易验证的Hash的种类
     *
     * @param hashType     元交易验证Hash类型
     * @param hash         验证hash
     */
    Boolean setMetaTHash(HashTypeEnum hashType, String hash);

    /**
     * 设置元交易的分隔符
     *
     * @param businessType   业务类型
     * @param separator      分隔符
     */
    Boolean setMetaSeparator(BusinessTypeEnum businessType, String separator, String sender, String contract);


    /**
     * 添加元交易用户
     *
     * @param sender __self__ ,托管者，user:platform
     * @param account       用户账号id
     * @param memo           备注
     */
    Boolean addMetaUser(String sender, String account, String memo);
}
