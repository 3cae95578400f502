package com.galvitia.eos.service.impl;

import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.chain.vo.TableRows;
import com.galvitia.eos.chain.vo.TableRowsReq;
import com.galvitia.eos.dto.AccountInfo;
import com.galvitia.eos.enums.AccountStateEnum;
import com.galvitia.eos.listener.SignEventListener;
import com.galvitia.eos.service.DDCPermissionService;
import com.galvitia.eos.utils.AccountInfoUtil;
import com.galvitia.eos.utils.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import one.block.eosiojava.models.rpcProvider.Authorization;

/**
 * Permission service: reads account records and changes account state.
 */
public class DDCPermissionServiceImpl  extends BaseService implements DDCPermissionService {
    public DDCPermissionServiceImpl() {
    }

    public DDCPermissionServiceImpl(SignEventListener signEventListener) {
        super(signEventListener);
    }

    @Override
    public AccountInfo getAccount(String name) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.permaccountsTable, ChainConfig.ddcContractAndAccount);
        //设置根据账户查询
        tableRowsReq.setLower_bound(name);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        Map<String, Object> rowsMap = tableRows.getRows().get(0);
        return AccountInfoUtil.toObj(rowsMap);
    }

    @Override
    public Boolean updateAccState(String sender, String account, AccountStateEnum state, boolean changePlatformState) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("account", account);
        // The enum's code is sent, not its name.
        param.put("state", state.getCode());
        param.put("change_platform_state", changePlatformState);
        return pushTransaction("updateaccsta", param, sender);
    }

    /**
     * This overload authorizes as the DDC contract account itself.
     */
    private boolean pushTransaction(String action, Map<String, Object> params) {
        return pushTransaction(action, params, ChainConfig.ddcContractAndAccount);
    }

    /**
     * The given account signs with its active permission.
     */
    private boolean pushTransaction(String action, Map<String, Object> params, String redundancyAccount) {
        ArrayList<Authorization> authorizations = new ArrayList<Authorization>();
        authorizations.add(new Authorization(redundancyAccount, "active"));
        return ChainUtil.getInstance().pushTransaction2(ChainConfig.ddcContractAndAccount, action,authorizations, params, signEventListener);
    }
}
