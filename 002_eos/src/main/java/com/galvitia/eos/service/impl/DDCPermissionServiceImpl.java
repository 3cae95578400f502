/*
 * Manages accounts and permissions on the DDC contract account. Each mutating method puts its
 * arguments into an action data map and pushes it through pushTransaction, authorized by the given
 * sender. getAccount and switcherStateOfPlatform read the permaccounts and permswitcher tables
 * instead. setMetaTHash is the only method without a sender; it goes through the two-argument
 * overload, which authorizes with the contract account itself. Enum arguments are sent as their
 * getCode() values, and every push carries BaseService's signEventListener.
 */
package com.galvitia.eos.service.impl;

import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.chain.vo.TableRows;
import com.galvitia.eos.chain.vo.TableRowsReq;
import com.galvitia.eos.dto.AccountInfo;
import com.galvitia.eos.enums.AccountStateEnum;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.enums.HashTypeEnum;
import com.galvitia.eos.enums.RoleEnum;
import com.galvitia.eos.listener.SignEventListener;
import com.galvitia.eos.service.DDCPermissionService;
import com.galvitia.eos.utils.AccountInfoUtil;
import com.galvitia.eos.utils.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.block.eosiojava.models.rpcProvider.Authorization;

public class DDCPermissionServiceImpl  extends BaseService implements DDCPermissionService {
    public DDCPermissionServiceImpl() {
    }

    /**
     * The listener given here reaches every push made by this instance.
     */
    public DDCPermissionServiceImpl(SignEventListener signEventListener) {
        super(signEventListener);
    }

    @Override
    public Boolean addOperator(String sender, String account, String memo) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        param.put("memo", memo);
        return pushTransaction("addoperator", param, sender);
    }

    @Override
    public Boolean addAccountByOperator(String sender, String account, String name, String role, String memo) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        param.put("name", name);
        param.put("role", role);
        param.put("memo", memo);
        return pushTransaction("operatoradd", param, sender);
    }

    @Override
    public Boolean addBatchAccountByOperator(String sender, List<String> accounts, List<String> names, List<String> roles, List<String> memos) {
        // The lists are sent as they are: the n-th entries of each describe one account.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("accounts", accounts);
        param.put("names", names);
        param.put("roles", roles);
        param.put("memos", memos);
        return pushTransaction("operaddbat", param, sender);
    }

    @Override
    public Boolean addAccountByPlatform(String sender, String account, String name, String role) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        param.put("name", name);
        param.put("role", role);
        return pushTransaction("manageradd", param, sender);
    }

    @Override
    public Boolean addBatchAccountByPlatform(String sender, List<String> accounts, List<String> names, List<String> roles) {
        // Batch form of addAccountByPlatform. As in the operator batch, entries are paired by
        // their position across the three lists.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("accounts", accounts);
        param.put("names", names);
        param.put("roles", roles);
        return pushTransaction("managaddbat", param, sender);
    }

    @Override
    public AccountInfo getAccount(String name) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.permaccountsTable, ChainConfig.ddcContractAndAccount);
        //设置根据账户查询
        tableRowsReq.setLower_bound(name);
        tableRowsReq.setUpper_bound(name);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        return AccountInfoUtil.toObj(tableRows.getRows().get(0));
    }

    @Override
    public Boolean updateAccState(String sender, String account, AccountStateEnum state, boolean changePlatformState) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        param.put("state", state.getCode());
        // The new state goes as its code, and change_platform_state goes as a plain boolean next
        // to it.
        param.put("change_platform_state", changePlatformState);
        return pushTransaction("updateaccsta", param, sender);
    }

    @Override
    public Boolean addFunction(String sender, RoleEnum role, BusinessTypeEnum businessType, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("role", role.getCode());
        param.put("business_type", businessType.getCode());
        param.put("code", code);
        return pushTransaction("addfunction", param, sender);
    }

    @Override
    public Boolean delFunction(String sender, RoleEnum role, BusinessTypeEnum businessType, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("role", role.getCode());
        param.put("business_type", businessType.getCode());
        param.put("code", code);
        return pushTransaction("delfunction", param, sender);
    }

    @Override
    public Boolean crossAppr(String sender, String account, String data, boolean option) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        param.put("data", data);
        param.put("option", option);
        return pushTransaction("crossappr", param, sender);
    }

    @Override
    public Boolean switcherStateOfPlatform() {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.permswitcherTable, ChainConfig.ddcContractAndAccount);
        tableRowsReq.setLimit(1);
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        // No switch row counts as switched off.
        if (CheckUtil.isEmptyRows(tableRows)) {
            return false;
        }
        // Comparing the string form means 1 counts as on whether it arrives as a number or as a
        // string. 0 or any other value reads as off.
        return String.valueOf(tableRows.getRows().get(0).get("switcher")).equals("1");
    }

    @Override
    public Boolean setSwitcherStateOfPlatform(String sender, boolean switcher) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        // switcher is written as a boolean, and switcherStateOfPlatform reads it back by comparing
        // against 1.
        param.put("switcher", switcher);
        return pushTransaction("setswitcher", param, sender);
    }

    @Override
    public Boolean setMetaTHash(HashTypeEnum hashType, String hash) {
        Map<String, Object> param = new HashMap<>();
        param.put("hash_type", hashType.getCode());
        param.put("hash", hash);
        return pushTransaction("setmetathash", param);
    }

    @Override
    public Boolean setMetaSeparator(BusinessTypeEnum businessType, String separator, String sender, String contract) {
        Map<String, Object> param = new HashMap<>();
        param.put("business_type", businessType.getCode());
        param.put("separator", separator);
        param.put("sender", sender);
        param.put("contract", contract);
        return pushTransaction("setmetasep", param, sender);
    }

    @Override
    public Boolean addMetaUser(String sender, String account, String memo) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        param.put("memo", memo);
        return pushTransaction("addmetauser", param, sender);
    }

    /**
     * Uses the DDC contract account itself as the authorizer. setMetaTHash is its only caller.
     */
    private boolean pushTransaction(String action, Map<String, Object> params) {
        return pushTransaction(action, params, ChainConfig.ddcContractAndAccount);
    }

    /**
     * Wraps authorizer in one active Authorization, pushes the action on the DDC contract account
     * and returns pushTransaction2's result.
     */
    private boolean pushTransaction(String action, Map<String, Object> params, String authorizer) {
        ArrayList<Authorization> authorizations = new ArrayList<Authorization>();
        authorizations.add(new Authorization(authorizer, "active"));
        return ChainUtil.getInstance().pushTransaction2(ChainConfig.ddcContractAndAccount, action,authorizations, params, signEventListener);
    }
}
