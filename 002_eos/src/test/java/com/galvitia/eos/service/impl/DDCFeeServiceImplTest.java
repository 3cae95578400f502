/*
 * Checks the fee service against the stub tables. It covers the recharge action's arguments and
 * signer, the fee balance of one account, and the fee of one function under a business type.
 * Missing rows read as null.
 */
package com.galvitia.eos.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galvitia.eos.GatewayTest;
import com.galvitia.eos.enums.BusinessTypeEnum;
import com.galvitia.eos.service.DDCFeeService;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DDCFeeServiceImplTest extends GatewayTest {

    private final DDCFeeService fee = new DDCFeeServiceImpl();

    @Test
    void rechargeIsSignedByThePayer() throws Exception {
        // The amount is pushed as the string "12", not as a number.
        assertPushed(fee.recharge("carol", "alice", "12"), "recharge", Map.of("from", "carol", "to", "alice", "value", "12"));
        // The payer, not the contract account, authorizes the recharge.
        assertEquals("carol", headAuthorization().get("actor"));
    }

    @Test
    void balanceOfReadsTheAccountsRowOnly() {
        assertEquals("100", fee.balanceOf("alice"));
        // bob has no fee row, so the balance is null, unlike DDC721 balanceOf, which gives zero.
        assertNull(fee.balanceOf("bob"));
    }

    @Test
    void queryFeeFindsTheFunctionOfTheBusinessType() {
        assertEquals("5", fee.queryFee("alice", BusinessTypeEnum.ERC721, "transfer"));
        // burn has no fee entry under ERC721, so the fee is null.
        assertNull(fee.queryFee("alice", BusinessTypeEnum.ERC721, "burn"));
    }
}
