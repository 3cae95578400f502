/*
 * Makes sure that a lookup of an absent key gives an empty answer (null, false or zero) rather
 * than a neighbouring row, for DDC721 reads and for permission account reads.
 */
package com.galvitia.eos.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galvitia.eos.GatewayTest;
import java.math.BigInteger;
import org.junit.jupiter.api.Test;

/**
 * Lookups of a key that has no row, between two keys that have rows: DDC 2 lies between 1 and 3,
 * owner bob between alice and carol.
 */
class KeyWithoutRowTest extends GatewayTest {

    private final DDC721ServiceImpl ddc = new DDC721ServiceImpl();

    private static final BigInteger TWO = BigInteger.TWO;

    @Test
    void readsOfAKeyWithoutRowFindNothing() {
        assertNull(ddc.ownerOf(TWO));
        assertNull(ddc.name(TWO));
        assertNull(ddc.symbol(TWO));
        assertNull(ddc.ddcURI(TWO));
        assertFalse(ddc.getApproved("alice", "dave", TWO));
        // A balance with no rows is zero, not null, unlike the owner, name and URI reads.
        assertEquals(BigInteger.ZERO, ddc.balanceOf("bob"));
        assertFalse(ddc.isApprovedForAll("bob", "erin"));
        assertNull(new DDCPermissionServiceImpl().getAccount("bob"));
    }
}
