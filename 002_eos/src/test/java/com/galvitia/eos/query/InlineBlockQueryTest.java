/*
 * Checks InlineBlockQuery.getBlockInfo on a given block. It returns only the configured contract's
 * actions, decoded from their hex data, along with the transaction id and the block time. A
 * transaction is left out entirely when none of its actions matches the requested names.
 */
package com.galvitia.eos.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvitia.eos.GatewayTest;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.dto.TransactionInfo;
import com.galvitia.eos.service.impl.DDC721ServiceImpl;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import one.block.eosiojava.models.rpcProvider.Authorization;
import one.block.eosiojava.models.rpcProvider.response.GetBlockResponse;
import org.junit.jupiter.api.Test;

class InlineBlockQueryTest extends GatewayTest {

    private final InlineBlockQuery query = new InlineBlockQuery();

    @Test
    void decodesTheContractsActionsWithTransactionIdAndBlockTime() throws Exception {
        // The burn lands in the head block, which is then read raw so the expected id and time
        // come from the same block.
        new DDC721ServiceImpl().burn("alice", "alice", BigInteger.TEN);
        GetBlockResponse block = ChainUtil.getInstance().getBlock(headBlockNum());
        Map<?, ?> trx = (Map<?, ?>) block.getTransactions().get(0).get("trx");

        // an empty list takes the default one
        List<TransactionInfo> infos = query.getBlockInfo(headBlockNum(), List.of());
        assertEquals(1, infos.size());
        assertEquals(trx.get("id"), infos.get(0).getTrxId());
        assertEquals(block.getTimestamp(), infos.get(0).getTimestamp());
        // ddc_id and business_type are decoded as numbers, not strings.
        assertEquals(List.of(Map.of("burn", Map.of("sender", "alice", "owner", "alice", "ddc_id", 10, "business_type", 1))),
                infos.get(0).getActionsInfos());

        // A filter without "burn" drops the transaction entirely instead of returning it with no
        // actions.
        assertTrue(query.getBlockInfo(headBlockNum(), List.of("mint")).isEmpty());
    }

    @Test
    void leavesOutOtherAccountsActions() throws Exception {
        // Pushes an action named "mint" but under another account, so only the account decides
        // whether it is kept.
        assertTrue(ChainUtil.getInstance().pushTransaction2("othercontract", "mint",
                List.of(new Authorization("alice", "active")), Map.of("to", "carol"), null));
        // With a null filter the default action list applies, and the result is still empty
        // because the account differs.
        assertTrue(query.getBlockInfo(headBlockNum(), null).isEmpty());
    }
}
