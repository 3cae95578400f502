/*
 * Sends DDC721 operations to the DDC contract account and reads their results back. Each write
 * operation puts its arguments and the ERC721 business type into a map, then pushes one action
 * through the private pushTransaction under the sender's active permission. Each read operation
 * builds a TableRowsReq for one of the contract's tables, fetches the rows through ChainUtil and
 * takes a field, usually from the first row. Every read returns false, zero or null when no row
 * matches. Every push carries the signEventListener held by BaseService, so the constructor chosen
 * decides how signing events are reported.
 */
package com.galvitia.eos.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.chain.vo.TableRows;
import com.galvitia.eos.chain.vo.TableRowsReq;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.listener.SignEventListener;
import com.galvitia.eos.service.DDC721Service;
import com.galvitia.eos.utils.CheckUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import one.block.eosiojava.models.rpcProvider.Authorization;

/**
 * ddc721服务
 */
public class DDC721ServiceImpl  extends BaseService implements DDC721Service {

    /**
     * Sets no listener here, so the listener is whatever BaseService's no-argument constructor
     * leaves.
     */
    public DDC721ServiceImpl() {
    }

    /**
     * The listener is stored in BaseService, and pushTransaction hands it to every chain push made
     * by this instance.
     */
    public DDC721ServiceImpl(SignEventListener signEventListener) {
        super(signEventListener);
    }

    @Override
    public Boolean safeMint(String sender, String to, String ddcUri) {
        // The 16 is only a capacity hint. amount is fixed at 1 because each mint creates one DDC,
        // and memo is sent as an empty string rather than left out.
        Map<String, Object> mintParam = new HashMap<>(16);
        mintParam.put("sender", sender);
        mintParam.put("to", to);
        mintParam.put("amount", 1);
        mintParam.put("ddc_uri", ddcUri);
        mintParam.put("business_type", BusinessTypeEnum.ERC721.getCode());
        mintParam.put("memo", "");
        return pushTransaction("mint", mintParam, sender);
    }

    @Override
    public Boolean safeMint(String sender, String to, String ddcUri, String memo) {
        // Builds the same action data as the three-argument safeMint, except that the memo comes
        // from the caller.
        Map<String, Object> mintParam = new HashMap<>(16);
        mintParam.put("sender", sender);
        mintParam.put("to", to);
        mintParam.put("amount", 1);
        mintParam.put("ddc_uri", ddcUri);
        mintParam.put("business_type", BusinessTypeEnum.ERC721.getCode());
        mintParam.put("memo", memo);
        return pushTransaction("mint", mintParam, sender);
    }

    @Override
    public Boolean approve(String sender, String to, BigInteger tokenId) {

        // Unlike mint, approve sends no amount and no memo. The DDC id goes under ddc_id and the
        // approved account goes under to.
        Map<String, Object> approveParam = new HashMap<>();
        approveParam.put("sender", sender);
        approveParam.put("to", to);
        approveParam.put("ddc_id", tokenId);
        approveParam.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("approve", approveParam, sender);
    }

    /**
     * Reads the approval row for tokenId from the s21ddcappr table and reports whether operator
     * appears in that row's approvals array.
     */
    @Override
    public Boolean getApproved(String sender, String operator, BigInteger tokenId) {
        // Both bounds are tokenId, so only that DDC's row is read.
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21ddcapprTable, ChainConfig.ddcContractAndAccount);
        //设置根据ddcid查询
        tableRowsReq.setLower_bound(tokenId + "");
        tableRowsReq.setUpper_bound(tokenId + "");
        //每页显示条数
        tableRowsReq.setLimit(1);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        // A DDC with no approval row is reported as not approved.
        if (CheckUtil.isEmptyRows(tableRows)) {
            return false;
        }
        Map<String, Object> rowsMap = tableRows.getRows().get(0);
        if (null == rowsMap.get("approvals")) {
            return false;
        }
        // fastjson gives the array column as a JSONArray. contains compares with equals, so
        // operator must match a stored name exactly. For example, approvals ["aaa","bbb"] with
        // operator "bbb" gives true.
        JSONArray approvals = (JSONArray) rowsMap.get("approvals");
        return approvals.contains(operator);
    }


    @Override
    public Boolean setApprovalForAll(String sender, String operator, Boolean approved) {
        // The operator goes under the key to, as in approve. approved carries the grant (true) or
        // revoke (false) flag as a boolean.
        Map<String, Object> approvalParam = new HashMap<>();
        approvalParam.put("sender", sender);
        approvalParam.put("to", operator);
        approvalParam.put("approved", approved);
        approvalParam.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("approvalall", approvalParam, sender);
    }

    /**
     * Reads up to 100 of the sender's rows from the s21userappr table. Returns the approved flag
     * of the first row whose account equals operator, and false when no row matches.
     */
    @Override
    public Boolean isApprovedForAll(String sender, String operator) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21userapprTable, ChainConfig.ddcContractAndAccount);
        //设置根据账户查询
        tableRowsReq.setLower_bound(sender);
        tableRowsReq.setUpper_bound(sender);
        // Queries secondary index 2 with a name-typed key, limited to the sender's rows.
        tableRowsReq.setIndex_position("2");
        tableRowsReq.setKey_type("name");
        //每页显示条数
        tableRowsReq.setLimit(100);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return false;
        }
        for (Map<String, Object> rowsMap : tableRows.getRows()) {
            // Rows for other accounts are skipped. The first matching row decides the result, and
            // later rows are not read.
            if (rowsMap.get("account").equals(operator)) {
                // Comparing the string form means a stored 1 gives true whether it arrives as a
                // number or as a string. 0 or any other value gives false.
                return String.valueOf(rowsMap.get("approved")).equals("1");
            }
        }
        // Also reached when the sender has rows but none of the returned rows names operator.
        return false;
    }

    @Override
    public Boolean transferFrom(String sender, String from, String to, BigInteger tokenId) {
        // Delegates with an empty memo so that both overloads build the same transfer action.
        return transferFrom(sender, from, to, tokenId, "");
    }

    @Override
    public Boolean transferFrom(String sender, String from, String to, BigInteger tokenId, String memo) {
        Map<String, Object> transferParam = new HashMap<>();
        transferParam.put("sender", sender);
        transferParam.put("from", from);
        transferParam.put("to", to);
        transferParam.put("ddc_id", tokenId);
        // As in mint, an ERC721 transfer always moves exactly 1 unit.
        transferParam.put("amount", 1);
        transferParam.put("memo", memo);
        transferParam.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("transfer", transferParam, sender);
    }

    @Override
    public Boolean freeze(String sender, BigInteger tokenId) {
        // freeze and unFreeze send the same data and differ only in the action name.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("ddc_id", tokenId);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("freeze", param, sender);
    }

    @Override
    public Boolean unFreeze(String sender, BigInteger tokenId) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("ddc_id", tokenId);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("unfreeze", param, sender);
    }

    @Override
    public Boolean burn(String sender, String owner, BigInteger tokenId) {
        // Both sender and owner are sent, but only sender's active permission authorizes the push.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("ddc_id", tokenId);
        param.put("owner", owner);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("burn", param, sender);
    }

    /**
     * Looks up the owner's single row in the s21balance table. An owner with no row gets
     * BigInteger.ZERO.
     */
    @Override
    public BigInteger balanceOf(String owner) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21balanceTable, ChainConfig.ddcContractAndAccount);
        //设置根据账户查询
        tableRowsReq.setLower_bound(owner);
        tableRowsReq.setUpper_bound(owner);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return BigInteger.ZERO;
        }
        // The balance column is cast to Integer and then widened, so the JSON number is expected
        // to arrive as an int-sized value.
        return BigInteger.valueOf((Integer) tableRows.getRows().get(0).get("balance"));
    }

    /**
     * Finds the owner of tokenId in the s21account table and returns null when no row matches.
     */
    @Override
    public String ownerOf(BigInteger tokenId) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21accountTable, ChainConfig.ddcContractAndAccount);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //设置根据ddcid查询
        tableRowsReq.setLower_bound(tokenId + "");
        tableRowsReq.setUpper_bound(tokenId + "");
        // Index position 3 with key type i64 makes the bounds apply to that secondary index
        // instead of the primary key. The result is the rows whose indexed value equals the id.
        tableRowsReq.setIndex_position("3");
        tableRowsReq.setKey_type("i64");
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        return (String) tableRows.getRows().get(0).get("owner");
    }


    /**
     * name, symbol and ddcURI send the same s21info query, keyed by tokenId, and each returns a
     * different column of the row, or null when the DDC has no row.
     */
    @Override
    public String name(BigInteger tokenId) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21infoTable, ChainConfig.ddcContractAndAccount);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //设置根据ddcid查询
        tableRowsReq.setLower_bound(tokenId + "");
        tableRowsReq.setUpper_bound(tokenId + "");
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        return (String) tableRows.getRows().get(0).get("ddc_name");
    }

    /**
     * Same lookup as name, but reads the ddc_symbol column.
     */
    @Override
    public String symbol(BigInteger tokenId) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21infoTable, ChainConfig.ddcContractAndAccount);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //设置根据ddcid查询
        tableRowsReq.setLower_bound(tokenId + "");
        tableRowsReq.setUpper_bound(tokenId + "");
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        return (String) tableRows.getRows().get(0).get("ddc_symbol");
    }

    /**
     * Same lookup as name, but reads the ddc_uri column. safeMint and setURI send that column's
     * value under the same key.
     */
    @Override
    public String ddcURI(BigInteger tokenId) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21infoTable, ChainConfig.ddcContractAndAccount);
        //每页显示条数
        tableRowsReq.setLimit(1);
        //设置根据ddcid查询
        tableRowsReq.setLower_bound(tokenId + "");
        tableRowsReq.setUpper_bound(tokenId + "");
        //查询表数据
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        if (CheckUtil.isEmptyRows(tableRows)) {
            return null;
        }
        return (String) tableRows.getRows().get(0).get("ddc_uri");
    }

    /**
     * Sends the new URI together with owner and the id, authorized by sender.
     */
    @Override
    public Boolean setURI(String sender, String owner, BigInteger tokenId, String ddcUri) {

        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("owner", owner);
        param.put("ddc_id", tokenId);
        param.put("ddc_uri", ddcUri);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("seturi", param, sender);
    }

    /**
     * Only sender and symbol are sent to setnamesym. No separate name value is passed.
     */
    @Override
    public Boolean setNameAndSymbol(String sender, String symbol) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("symbol", symbol);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        return pushTransaction("setnamesym", param, sender);
    }

    @Override
    public BigInteger getLatestDDCId() {
        // The info table is keyed by ddc_id, so its last row holds the newest id.
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21infoTable, ChainConfig.ddcContractAndAccount);
        tableRowsReq.setReverse(true);
        tableRowsReq.setLimit(1);
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        // Zero when no DDC has been minted.
        if (CheckUtil.isEmptyRows(tableRows)) {
            return BigInteger.ZERO;
        }
        // The id is parsed from its string form, so it works whether the JSON number arrives as
        // Integer, Long or BigInteger. For example, a last row with ddc_id 42 gives 42.
        return new BigInteger(String.valueOf(tableRows.getRows().get(0).get("ddc_id")));
    }

    /**
     * Reads the nonce row keyed by account from the s21nonce table and parses the nonce column
     * from its string form, the same way getLatestDDCId parses its id.
     */
    @Override
    public BigInteger getNonce(String account) {
        TableRowsReq tableRowsReq = new TableRowsReq(ChainConfig.ddcContractAndAccount, ChainConfig.s21nonceTable, ChainConfig.ddcContractAndAccount);
        //设置根据账户查询
        tableRowsReq.setLower_bound(account);
        tableRowsReq.setUpper_bound(account);
        tableRowsReq.setLimit(1);
        TableRows tableRows = ChainUtil.getInstance().getTableRows(tableRowsReq);
        // An account with no nonce row has not sent a meta-transaction yet.
        if (CheckUtil.isEmptyRows(tableRows)) {
            return BigInteger.ZERO;
        }
        return new BigInteger(String.valueOf(tableRows.getRows().get(0).get("nonce")));
    }

    /**
     * The fields are named as in DDC721MetaTransaction's metamint signature.
     */
    @Override
    public Boolean metaSafeMint(String sender, String from, String to, String ddcURI, String memo, BigInteger nonce, BigInteger deadline, String signature) {
        // The push is authorized by sender's active permission. from, nonce, deadline and
        // signature go into the action data unchanged, and amount is fixed at 1 as in safeMint.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("from", from);
        param.put("to", to);
        param.put("amount", 1);
        param.put("ddc_uri", ddcURI);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        param.put("memo", memo);
        param.put("nonce", nonce);
        param.put("deadline", deadline);
        param.put("signature", signature);
        return pushTransaction("metamint", param, sender);
    }

    @Override
    public Boolean metaSafeTransferFrom(String sender, String from, String to, BigInteger ddcId, String memo, BigInteger nonce, BigInteger deadline, String signature) {
        // Same fields as transferFrom plus nonce, deadline and signature, sent as metatransfer
        // under sender's authority.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("from", from);
        param.put("to", to);
        param.put("ddc_id", ddcId);
        param.put("amount", 1);
        param.put("memo", memo);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        param.put("nonce", nonce);
        param.put("deadline", deadline);
        param.put("signature", signature);
        return pushTransaction("metatransfer", param, sender);
    }

    @Override
    public Boolean metaBurn(String sender, String owner, BigInteger ddcId, BigInteger nonce, BigInteger deadline, String signature) {
        // Same fields as burn plus nonce, deadline and signature, sent as metaburn.
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("owner", owner);
        param.put("ddc_id", ddcId);
        param.put("business_type", BusinessTypeEnum.ERC721.getCode());
        param.put("nonce", nonce);
        param.put("deadline", deadline);
        param.put("signature", signature);
        return pushTransaction("metaburn", param, sender);
    }

    /**
     * Wraps authorizer in one active-permission Authorization and pushes the action on the DDC
     * contract account. pushTransaction2's boolean is returned and autoboxed into the public
     * methods' Boolean results.
     */
    private boolean pushTransaction(String action, Map<String, Object> params, String authorizer) {
        ArrayList<Authorization> authorizations = new ArrayList<Authorization>();
        authorizations.add(new Authorization(authorizer, "active"));
        return ChainUtil.getInstance().pushTransaction2(ChainConfig.ddcContractAndAccount, action,authorizations, params, signEventListener);
    }

}
