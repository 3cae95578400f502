/*
 * Handles fees on the DDC contract account. recharge pushes a recharge action authorized by the
 * payer, and it is the only write here. balanceOf and queryFee read the feeaccounts and feerules
 * tables through ChainUtil and return null when nothing matches. The push carries the
 * signEventListener held by BaseService.
 */
package com.galvitia.eos.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.chain.vo.TableRows;
import com.galvitia.eos.chain.vo.TableRowsReq;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.listener.SignEventListener;
import com.galvitia.eos.service.DDCFeeService;
import com.galvitia.eos.utils.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import one.block.eosiojava.models.rpcProvider.Authorization;

/**
 * 手续费服务
 */
public class DDCFeeServiceImpl extends BaseService implements DDCFeeService {
    public DDCFeeServiceImpl() {
    }

    public DDCFeeServiceImpl(SignEventListener signEventListener) {
        super(signEventListener);
    }

    @Override
    public Boolean recharge(String from, String to, String value) {
        // Only from, to and value are sent, with no business_type. value is passed on as the
        // string the caller gave.
        Map<String, Object> param = new HashMap<>();
        param.put("from", from);
        param.put("to", to);
        param.put("value", value);
        return pushTransaction("recharge", param, from);
    }

    /**
     * Returns the account's fee balance as the string form of the balance column, or null when the
     * account has no row.
     */
    @Override
    public String balanceOf(String account) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.feeaccountsTable, ChainConfig.ddcContractAndAccount);
        //设置根据账户查询
        tableRowsReq.setLower_bound(account);
        tableRowsReq.setUpper_bound(account);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        Map<String, Object> rowsMap = tableRows.getRows().get(0);
        // Appending an empty string turns the balance into text whatever type it arrives as. A row
        // without the column gives the text "null".
        return rowsMap.get("balance") + "";
    }

    /**
     * Reads the feerules table with no bounds or limit. It finds the rule row whose business_type
     * equals the code of businessType, then the entry in that row's func_fee key/value list whose
     * key is funcName.
     */
    @Override
    public String queryFee(String sender, BusinessTypeEnum businessType, String funcName) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.feerulesTable, ChainConfig.ddcContractAndAccount);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        for (Map<String, Object> rows : tableRows.getRows()) {
            // equals compares objects, so a match needs both the parsed type and the value to
            // equal the result of getCode().
            if (rows.get("business_type").equals(businessType.getCode())) {
                JSONArray funcFee = (JSONArray) rows.get("func_fee");
                for (int i = 0; i < funcFee.size(); i++) {
                    JSONObject obj = funcFee.getJSONObject(i);
                    // For example, func_fee [{key:"mint",value:"10"}] with funcName "mint" returns
                    // "10". If a rule row has no matching key, the outer loop moves on to later
                    // rows.
                    if (obj.getString("key").equals(funcName)) {
                        return obj.getString("value");
                    }
                }
            }
        }
        // Reached when no rule row matches both the business type and funcName.
        return null;
    }

    /**
     * One active-permission authorization for authorizer, pushed on the DDC contract account
     * together with the listener.
     */
    private boolean pushTransaction(String action, Map<String, Object> params, String authorizer) {
        ArrayList<Authorization> authorizations = new ArrayList<Authorization>();
        authorizations.add(new Authorization(authorizer, "active"));
        return ChainUtil.getInstance().pushTransaction2(ChainConfig.ddcContractAndAccount, action,authorizations, params, signEventListener);
    }
}
