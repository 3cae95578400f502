/*
 * Checks every DDC721Service write through assertPushed, with the exact action name and arguments,
 * including business_type 1, amount 1 and a memo of "" when none is given. Reads are checked
 * against the rows in stubs/tables.json. Counts and nonces read zero when the account has no row.
 */
package com.galvitia.eos.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvitia.eos.GatewayTest;
import com.galvitia.eos.service.DDC721Service;
import java.math.BigInteger;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DDC721ServiceImplTest extends GatewayTest {

    private final DDC721Service ddc = new DDC721ServiceImpl();

    private static final BigInteger ONE = BigInteger.ONE;

    private static final BigInteger THREE = BigInteger.valueOf(3);

    @Test
    void safeMintWithAndWithoutMemo() throws Exception {
        // The three-argument safeMint pushes the same "mint" action as the four-argument one, with
        // memo "" and amount 1.
        assertPushed(ddc.safeMint("alice", "carol", "ipfs://a"), "mint",
                Map.of("sender", "alice", "to", "carol", "amount", 1, "ddc_uri", "ipfs://a", "business_type", 1, "memo", ""));
        assertPushed(ddc.safeMint("alice", "carol", "ipfs://b", "gift"), "mint",
                Map.of("sender", "alice", "to", "carol", "amount", 1, "ddc_uri", "ipfs://b", "business_type", 1, "memo", "gift"));
    }

    @Test
    void approveAndApprovalForAll() throws Exception {
        assertPushed(ddc.approve("alice", "bob", ONE), "approve",
                Map.of("sender", "alice", "to", "bob", "ddc_id", 1, "business_type", 1));
        // setApprovalForAll pushes an action named "approvalall", and the approved flag is sent as
        // a boolean.
        assertPushed(ddc.setApprovalForAll("alice", "dave", true), "approvalall",
                Map.of("sender", "alice", "to", "dave", "approved", true, "business_type", 1));
    }

    @Test
    void getApprovedReadsTheDdcsApprovals() {
        // The stub tables record bob as approved on DDC 1 but not dave.
        assertTrue(ddc.getApproved("alice", "bob", ONE));
        assertFalse(ddc.getApproved("alice", "dave", ONE));
    }

    @Test
    void isApprovedForAllReadsTheOwnersOperators() {
        // dave is an operator for all of alice's DDCs but not for carol's.
        assertTrue(ddc.isApprovedForAll("alice", "dave"));
        assertFalse(ddc.isApprovedForAll("carol", "dave"));
    }

    @Test
    void transferFromWithAndWithoutMemo() throws Exception {
        // transferFrom always sends amount 1, and memo "" when no memo is passed.
        assertPushed(ddc.transferFrom("carol", "carol", "alice", THREE), "transfer",
                Map.of("sender", "carol", "from", "carol", "to", "alice", "ddc_id", 3, "amount", 1, "memo", "", "business_type", 1));
        assertPushed(ddc.transferFrom("carol", "carol", "alice", THREE, "back"), "transfer",
                Map.of("sender", "carol", "from", "carol", "to", "alice", "ddc_id", 3, "amount", 1, "memo", "back", "business_type", 1));
    }

    @Test
    void freezeUnFreezeAndBurn() throws Exception {
        assertPushed(ddc.freeze("alice", ONE), "freeze", Map.of("sender", "alice", "ddc_id", 1, "business_type", 1));
        assertPushed(ddc.unFreeze("alice", ONE), "unfreeze", Map.of("sender", "alice", "ddc_id", 1, "business_type", 1));
        assertPushed(ddc.burn("alice", "alice", ONE), "burn",
                Map.of("sender", "alice", "owner", "alice", "ddc_id", 1, "business_type", 1));
    }

    @Test
    void balanceOfIsZeroWithoutRow() {
        // alice has a row holding 2; zed has none and reads zero rather than null.
        assertEquals(BigInteger.valueOf(2), ddc.balanceOf("alice"));
        assertEquals(BigInteger.ZERO, ddc.balanceOf("zed"));
    }

    @Test
    void ownerNameSymbolAndUriOfADdc() {
        // All four reads come from the row of DDC 3 in the stub tables.
        assertEquals("carol", ddc.ownerOf(THREE));
        assertEquals("Galvitia", ddc.name(THREE));
        assertEquals("GAL", ddc.symbol(THREE));
        assertEquals("ipfs://ddc-3", ddc.ddcURI(THREE));
    }

    @Test
    void setUriAndNameAndSymbol() throws Exception {
        assertPushed(ddc.setURI("alice", "alice", ONE, "ipfs://new"), "seturi",
                Map.of("sender", "alice", "owner", "alice", "ddc_id", 1, "ddc_uri", "ipfs://new", "business_type", 1));
        // The second argument of setNameAndSymbol is sent as the symbol, and no name argument is
        // pushed.
        assertPushed(ddc.setNameAndSymbol("ddccontract", "GAL2"), "setnamesym",
                Map.of("sender", "ddccontract", "symbol", "GAL2", "business_type", 1));
    }

    @Test
    void latestDdcIdComparesIdsAsNumbers() {
        // ids 1, 3 and 10: as text 3 would come last
        assertEquals(BigInteger.TEN, ddc.getLatestDDCId());
    }

    @Test
    void nonceIsZeroWithoutRow() {
        // alice's stored nonce is 5; an account without a row reads zero.
        assertEquals(BigInteger.valueOf(5), ddc.getNonce("alice"));
        assertEquals(BigInteger.ZERO, ddc.getNonce("zed"));
    }

    @Test
    void metaTransactionsCarryTheSignature() throws Exception {
        // One more than alice's stored nonce of 5, as the example does before signing.
        BigInteger nonce = BigInteger.valueOf(6);
        BigInteger deadline = BigInteger.valueOf(1900000000);
        // metaSafeMint takes sender, from, to, URI, memo, nonce, deadline and signature in that
        // order. The signature string is carried unchanged into the action's arguments.
        assertPushed(ddc.metaSafeMint("ddccontract", "alice", "carol", "ipfs://m", "meta", nonce, deadline, "SIG_K1_a"), "metamint",
                Map.of("sender", "ddccontract", "from", "alice", "to", "carol", "amount", 1, "ddc_uri", "ipfs://m",
                        "business_type", 1, "memo", "meta", "nonce", 6, "deadline", 1900000000, "signature", "SIG_K1_a"));
        assertPushed(ddc.metaSafeTransferFrom("ddccontract", "carol", "alice", THREE, "meta", nonce, deadline, "SIG_K1_b"), "metatransfer",
                Map.of("sender", "ddccontract", "from", "carol", "to", "alice", "ddc_id", 3, "amount", 1, "memo", "meta",
                        "business_type", 1, "nonce", 6, "deadline", 1900000000, "signature", "SIG_K1_b"));
        assertPushed(ddc.metaBurn("ddccontract", "alice", ONE, nonce, deadline, "SIG_K1_c"), "metaburn",
                Map.of("sender", "ddccontract", "owner", "alice", "ddc_id", 1, "business_type", 1, "nonce", 6,
                        "deadline", 1900000000, "signature", "SIG_K1_c"));
    }
}
