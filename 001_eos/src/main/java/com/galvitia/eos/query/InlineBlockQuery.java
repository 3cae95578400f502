/*
 * Reads one traced block and returns, for each transaction in it, the decoded arguments of the DDC
 * contract actions it contains. Transactions are kept only when at least one action matches the
 * wanted names and is addressed to the configured contract account. Each match's binary data is
 * decoded through the gateway's ABI bin-to-JSON call. The result pairs the decoded actions with
 * the transaction id and the block timestamp.
 */
package com.galvitia.eos.query;

import client.EosApiClientFactory;
import client.EosApiRestClient;
import client.domain.response.chain.AbiBinToJson;

import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.dto.TransactionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.block.eosiojava.error.rpcProvider.GetBlockRpcError;
import one.block.eosiojava.models.rpcProvider.response.GetBlockResponse;
import one.block.eosiojavarpcprovider.error.EosioJavaRpcProviderInitializerError;

/**
 * 查询链上数据
 */
public class InlineBlockQuery {

    /**
     * 默认获取所有的action
     */
    private static final List<String> defaultActionList = Arrays.asList(
        //  铸造
        "mint", "receiptmint", "receiptpay", "mintbatch",
        //授权
        "approve", "approvebatch", "approvalall",
        //转账
        "transfer", "batchtrans",
        //冻结/解冻
        "freeze", "unfreeze",
        //回收
        "burn", "burnbatch",
        //充值
        "recharge", "rechargebat", "selfrecharge",
        //手续费
        "setfee", "deletefee", "deleteddc",
        //添加角色
        "addoperator", "addaccount", "addconsumer", "operatoradd", "operaddbat", "manageradd", "managaddbat",
        // 账户状态
        "updateaccsta",
        //角色分配功能
        "addfunction", "delfunction",
        //设置uri
        "seturi",
        //设置跨链审批
        "crossappr",
        //设置名称和符号
        "setnamesym",
        //设置开关
        "setswitcher");

    /**
     *
     * @param blockNum      区块高度
     * @param actionList    action列表，为空则为默认的action列表
     * @throws EosioJavaRpcProviderInitializerError
     * @throws GetBlockRpcError
     */
    public List<TransactionInfo> getBlockInfo(String blockNum, List<String> actionList) throws EosioJavaRpcProviderInitializerError, GetBlockRpcError {
        // A null or empty list falls back to the default action list; the list is only read
        // afterwards, never modified.
        if (null == actionList  || actionList.isEmpty()) {
            actionList = defaultActionList;
        }
        List<TransactionInfo> res = new ArrayList<>();
        // If the block comes back null, the method returns an empty list.
        GetBlockResponse blockResponse = ChainUtil.getInstance().getTraceBlock(blockNum);
        // A new REST client is built on every call and is reused for each matching action in this
        // block.
        EosApiRestClient eosApiRestClient = EosApiClientFactory.newInstance(ChainConfig.gatewayUrl).newRestClient();
        if (null == blockResponse) {
            return res;
        }
        List<Map> transactions = blockResponse.getTransactions();
        if (null == transactions || transactions.isEmpty()) {
            return res;
        }

        for (Map transaction : transactions) {
            TransactionInfo info = new TransactionInfo();
            // Each transaction map must hold "actions" as an ArrayList, or this cast throws
            // ClassCastException; a transaction with no actions is skipped.
            ArrayList<Map> actions = (ArrayList<Map>)transaction.get("actions");
            if (null == actions || actions.isEmpty()) {
                continue;
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map action : actions) {
                String actionName = (String)action.get("action");
                String account = (String)action.get("account");
                // Both conditions must hold, so a same-named action on another contract is
                // ignored.
                if (actionList.contains(actionName) && ChainConfig.ddcContractAndAccount.equals(account)) {
                    String data = (String)action.get("data");
                    // Each match makes one remote decode call. The result goes into a single-entry
                    // map keyed by the action name, so two "transfer" actions in one transaction
                    // stay as two separate entries in their original order.
                    AbiBinToJson abiJson = eosApiRestClient.abiBinToJson(ChainConfig.ddcContractAndAccount, actionName, data);
                    Map<String, Object> ret = new HashMap<>();
                    ret.put(actionName, abiJson.getArgs());
                    result.add(ret);
                }
            }
            // Every returned entry shares the block's timestamp.
            if (!result.isEmpty()) {
                info.setActionsInfos(result);
                info.setTrxId((String)transaction.get("id"));
                info.setTimestamp(blockResponse.getTimestamp());
                res.add(info);
            }

        }
        // The method returns an empty list, never null, when nothing matches.
        return res;
    }
}
