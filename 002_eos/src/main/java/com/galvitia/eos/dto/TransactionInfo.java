/*
 * One transaction from a block that carried at least one wanted action of the DDC contract. It
 * holds the transaction id, the block's time and the decoded actions.
 */
package com.galvitia.eos.dto;

import java.util.List;
import java.util.Map;

/**
 * 区块内一笔交易的DDC合约action信息
 */
public class TransactionInfo {

    /**
     * This is the "id" of the block's "trx" entry.
     */
    private String trxId;

    /**
     * 区块时间
     */
    private String timestamp;

    /**
     * 每项为 action名 -> 解码后的参数
     */
    private List<Map<String, Object>> actionsInfos;

    public String getTrxId() {
        return trxId;
    }

    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<Map<String, Object>> getActionsInfos() {
        return actionsInfos;
    }

    public void setActionsInfos(List<Map<String, Object>> actionsInfos) {
        this.actionsInfos = actionsInfos;
    }
}
