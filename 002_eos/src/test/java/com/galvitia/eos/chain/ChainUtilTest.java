/*
 * Tests ChainUtil's block reads by number and by id, and both signing paths: a SignEventListener
 * and the configured API key. It also checks how every service answers once the gateway cannot be
 * reached, where writes give false and reads give false, zero, null or an empty list instead of
 * throwing.
 */
package com.galvitia.eos.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.HexUtil;
import com.galvitia.eos.GatewayTest;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.query.InlineBlockQuery;
import com.galvitia.eos.service.impl.DDC721ServiceImpl;
import com.galvitia.eos.service.impl.DDCFeeServiceImpl;
import com.galvitia.eos.service.impl.DDCPermissionServiceImpl;
import io.jafka.jeos.util.KeyUtil;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import one.block.eosiojava.models.rpcProvider.response.GetBlockResponse;
import org.junit.jupiter.api.Test;

class ChainUtilTest extends GatewayTest {

    @Test
    void getBlockByNumberOrId() {
        GetBlockResponse byNumber = ChainUtil.getInstance().getBlock("1");
        assertEquals(BigInteger.ONE, byNumber.getBlockNum());
        // Reading by the id of block 1 returns the same block, compared here by timestamp.
        assertEquals(byNumber.getTimestamp(), ChainUtil.getInstance().getBlock(byNumber.getId()).getTimestamp());
        // An unknown block number gives null, not an exception.
        assertNull(ChainUtil.getInstance().getBlock("999"));
    }

    @Test
    void signEventListenerSignsThePackedTransaction() {
        List<String> packed = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        // The listener records the packed hex and signs its decoded bytes with KEY; it returns the
        // first signature, which is the one it just made.
        DDC721ServiceImpl ddc = new DDC721ServiceImpl(event -> {
            packed.add(event.getEncodeTransaction());
            signatures.add(KeyUtil.signHash(KEY, HexUtil.decodeHex(event.getEncodeTransaction())));
            return signatures.get(0);
        });
        // Because a listener is set, freeze is signed through it rather than with the API key.
        assertTrue(ddc.freeze("alice", BigInteger.ONE));

        // the chain id leads the packed bytes, and 33 zero bytes close them
        assertTrue(packed.get(0).startsWith(MetaTrxConfig.getChainId()), packed.get(0));
        assertTrue(packed.get(0).endsWith("00".repeat(33)), packed.get(0));
        // The head transaction carries exactly the listener's signature as its only entry.
        assertEquals(signatures, headTrx().get("signatures"));
    }

    @Test
    void withoutListenerTheApiKeySigns() {
        String head = headBlockNum();
        // An invalid key with no listener makes signing fail.
        ChainConfig.setGatewayApiKey("not-a-key");
        assertFalse(new DDC721ServiceImpl().freeze("alice", BigInteger.ONE));
        // The head block number is unchanged, so the failed signing sent nothing and freeze
        // answered false instead of throwing.
        assertEquals(head, headBlockNum());
    }

    @Test
    void gatewayDownWritesAnswerFalseAndReadsAnswerEmpty() throws Exception {
        // Nothing answers at this address, so every request fails to connect.
        ChainConfig.setGatewayUrl("http://127.0.0.1:1/");
        DDC721ServiceImpl ddc = new DDC721ServiceImpl();
        DDCPermissionServiceImpl permission = new DDCPermissionServiceImpl();
        DDCFeeServiceImpl fee = new DDCFeeServiceImpl();

        assertFalse(ddc.safeMint("alice", "carol", "ipfs://a"));
        assertFalse(permission.addOperator("ddccontract", "bob", ""));
        assertFalse(fee.recharge("alice", "carol", "1"));

        // The boolean reads answer false, counts and ids answer zero, and object reads answer
        // null.
        assertFalse(ddc.getApproved("alice", "bob", BigInteger.ONE));
        assertFalse(ddc.isApprovedForAll("alice", "dave"));
        assertEquals(BigInteger.ZERO, ddc.balanceOf("alice"));
        assertNull(ddc.ownerOf(BigInteger.ONE));
        assertNull(ddc.name(BigInteger.ONE));
        assertEquals(BigInteger.ZERO, ddc.getLatestDDCId());
        assertEquals(BigInteger.ZERO, ddc.getNonce("alice"));
        assertNull(permission.getAccount("alice"));
        assertFalse(permission.switcherStateOfPlatform());
        assertNull(fee.balanceOf("alice"));
        assertNull(fee.queryFee("alice", BusinessTypeEnum.ERC721, "mint"));
        assertNull(ChainUtil.getInstance().getBlock("1"));
        // A null action list still gives an empty result, not an exception.
        assertTrue(new InlineBlockQuery().getBlockInfo("1", null).isEmpty());
    }
}
