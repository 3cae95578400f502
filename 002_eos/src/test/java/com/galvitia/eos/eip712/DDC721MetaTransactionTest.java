/*
 * Checks the meta-transaction digests and signatures. Each digest changes when any one of its
 * fields changes, and stays the same for equal input on the same chain and contract. Changing the
 * contract account or the gateway's chain id changes it. generateSignature is deterministic for
 * one key and digest, and differs when either one changes.
 */
package com.galvitia.eos.eip712;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.HexUtil;
import com.galvitia.eos.GatewayTest;
import com.galvitia.eos.chain.ChainConfig;
import gateway.StandInGateway;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DDC721MetaTransactionTest extends GatewayTest {

    private final DDC721MetaTransaction meta = new DDC721MetaTransaction();

    private static final BigInteger ONE = BigInteger.ONE;

    private static final BigInteger TWO = BigInteger.TWO;

    /**
     * Fails when any two digests collide, and prints the whole list in the message.
     */
    private static void assertAllDistinct(List<String> digests) {
        assertEquals(digests.size(), digests.stream().distinct().count(), digests.toString());
    }

    @Test
    void digestsChangeWithEachField() {
        // Each row changes one argument of its kind's base row to "x" or TWO. A collision would
        // mean that argument is not covered by the digest. Mint, transfer and burn digests must
        // also differ from each other.
        assertAllDistinct(List.of(
                meta.getSafeMintDigest("s", "f", "t", "u", "m", ONE, ONE),
                meta.getSafeMintDigest("x", "f", "t", "u", "m", ONE, ONE),
                meta.getSafeMintDigest("s", "x", "t", "u", "m", ONE, ONE),
                meta.getSafeMintDigest("s", "f", "x", "u", "m", ONE, ONE),
                meta.getSafeMintDigest("s", "f", "t", "x", "m", ONE, ONE),
                meta.getSafeMintDigest("s", "f", "t", "u", "x", ONE, ONE),
                meta.getSafeMintDigest("s", "f", "t", "u", "m", TWO, ONE),
                meta.getSafeMintDigest("s", "f", "t", "u", "m", ONE, TWO),
                meta.getSafeTransferFromDigest("s", "f", "t", ONE, "m", ONE, ONE),
                meta.getSafeTransferFromDigest("x", "f", "t", ONE, "m", ONE, ONE),
                meta.getSafeTransferFromDigest("s", "x", "t", ONE, "m", ONE, ONE),
                meta.getSafeTransferFromDigest("s", "f", "x", ONE, "m", ONE, ONE),
                meta.getSafeTransferFromDigest("s", "f", "t", TWO, "m", ONE, ONE),
                meta.getSafeTransferFromDigest("s", "f", "t", ONE, "x", ONE, ONE),
                meta.getSafeTransferFromDigest("s", "f", "t", ONE, "m", TWO, ONE),
                meta.getSafeTransferFromDigest("s", "f", "t", ONE, "m", ONE, TWO),
                meta.getBurnDigest("s", "o", ONE, ONE, ONE),
                meta.getBurnDigest("x", "o", ONE, ONE, ONE),
                meta.getBurnDigest("s", "x", ONE, ONE, ONE),
                meta.getBurnDigest("s", "o", TWO, ONE, ONE),
                meta.getBurnDigest("s", "o", ONE, TWO, ONE),
                meta.getBurnDigest("s", "o", ONE, ONE, TWO)));
    }

    @Test
    void digestsAreTiedToChainIdAndContract(@TempDir Path dir) throws Exception {
        String onThisChain = meta.getBurnDigest("s", "o", ONE, ONE, ONE);
        // Equal input on the same chain and contract gives the same digest.
        assertEquals(onThisChain, meta.getBurnDigest("s", "o", ONE, ONE, ONE));

        ChainConfig.setDdcContractAndAccount("othercontract");
        // Only the contract changed, yet the digest differs, which shows the contract account is
        // part of the digest.
        assertNotEquals(onThisChain, meta.getBurnDigest("s", "o", ONE, ONE, ONE));
        // Restored here so the next check changes only the chain id; configure would reset it only
        // for the next test.
        ChainConfig.setDdcContractAndAccount(CONTRACT);

        // another genesis gives another chain id
        StandInGateway otherChain = StandInGateway.start(0, Files.writeString(dir.resolve("tables.json"), "{}"));
        // A gateway built from empty tables "{}" answers get_info with another chain id. Pointing
        // ChainConfig at it changes the chain id while the contract stays the same.
        try {
            ChainConfig.setGatewayUrl(otherChain.url());
            assertNotEquals(onThisChain, meta.getBurnDigest("s", "o", ONE, ONE, ONE));
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the second gateway running.
            otherChain.stop();
        }
    }

    @Test
    void generateSignatureSignsTheDigestWithTheKey() {
        // The hex digest is decoded to raw bytes, because that is what generateSignature signs.
        byte[] digest = HexUtil.decodeHex(meta.getBurnDigest("s", "o", ONE, ONE, ONE));
        String signature = meta.generateSignature(KEY, digest);
        assertTrue(signature.startsWith("SIG_K1_"), signature);
        // Signing the same digest with the same key twice gives the same signature.
        assertEquals(signature, meta.generateSignature(KEY, digest));
        assertNotEquals(signature, meta.generateSignature(KEY, HexUtil.decodeHex(meta.getBurnDigest("s", "o", TWO, ONE, ONE))));
        // A different key on the same digest gives a different signature.
        assertNotEquals(signature, meta.generateSignature("5KDfxRYWpVxnVdK8MpKszVAG6DPkPLuZuW7JQFBDvPwBtJydp1i", digest));
    }
}
