/*
 * Configures the static ChainConfig from the three arguments and notes the block after the current
 * head. It then runs a series of DDC writes and reads, printing each result. Next it builds, signs
 * and pushes a meta-transaction mint. Last it scans every block from the noted one to the new head
 * and prints the mint, transfer and metamint actions found there. The third argument is used both
 * as the gateway API key and as the key that signs the meta digest.
 */
package example;

import cn.hutool.core.util.HexUtil;

import client.EosApiClientFactory;

import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.dto.TransactionInfo;
import com.galvitia.eos.eip712.DDC721MetaTransaction;
import com.galvitia.eos.query.InlineBlockQuery;
import com.galvitia.eos.service.DDC721Service;
import com.galvitia.eos.service.impl.DDC721ServiceImpl;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Mints, transfers and reads DDCs, pushes a meta-transaction mint, then prints the DDC actions of
 * the new blocks.
 *
 * Arguments: gateway URL (ending with "/"), DDC contract account, private key.
 */
public class DdcExample {

    public static void main(String[] args) throws Exception {
        // ChainConfig is static shared state, so these must be set before any service call or
        // query runs.
        ChainConfig.setGatewayUrl(args[0]);
        ChainConfig.setDdcContractAndAccount(args[1]);
        ChainConfig.setGatewayApiKey(args[2]);
        // Adding one makes the scan start at the first block the writes below can land in,
        // skipping blocks produced before them.
        long firstBlock = headBlockNum() + 1;

        DDC721Service ddc = new DDC721ServiceImpl();
        System.out.println("mint: " + ddc.safeMint("alice", "carol", "ipfs://ddc-11"));
        System.out.println("mint with memo: " + ddc.safeMint("alice", "carol", "ipfs://ddc-12", "gift"));
        System.out.println("transfer: " + ddc.transferFrom("carol", "carol", "alice", BigInteger.valueOf(3), "back"));
        System.out.println("owner of 3: " + ddc.ownerOf(BigInteger.valueOf(3)));
        System.out.println("balance of alice: " + ddc.balanceOf("alice"));
        System.out.println("name of 1: " + ddc.name(BigInteger.ONE));
        System.out.println("URI of 1: " + ddc.ddcURI(BigInteger.ONE));

        // getNonce gives the stored nonce, zero when the account has no row, and the
        // meta-transaction uses the next one.
        BigInteger nonce = ddc.getNonce("alice").add(BigInteger.ONE);
        // Deadline is in seconds, one hour ahead of now.
        BigInteger deadline = BigInteger.valueOf(System.currentTimeMillis() / 1000 + 3600);
        DDC721MetaTransaction meta = new DDC721MetaTransaction();
        // The digest is built from the same sender, from, to, URI, memo, nonce and deadline that
        // metaSafeMint sends below, so the signature covers exactly the pushed values.
        String digest = meta.getSafeMintDigest("alice", "alice", "carol", "ipfs://ddc-13", "meta", nonce, deadline);
        // generateSignature takes the raw digest bytes, so the hex from the digest is decoded
        // first.
        String signature = meta.generateSignature(args[2], HexUtil.decodeHex(digest));
        System.out.println("meta mint digest " + digest + ": " + ddc.metaSafeMint("alice", "alice", "carol", "ipfs://ddc-13", "meta", nonce, deadline, signature));

        InlineBlockQuery query = new InlineBlockQuery();
        // The head is read again on every pass, so blocks produced while scanning are included
        // too.
        for (long block = firstBlock; block <= headBlockNum(); block++) {
            for (TransactionInfo info : query.getBlockInfo(String.valueOf(block), Arrays.asList("mint", "transfer", "metamint"))) {
                System.out.println("block " + block + " " + info.getTimestamp() + " " + info.getTrxId() + " " + info.getActionsInfos());
            }
        }
    }

    private static long headBlockNum() {
        // get_info gives only the head block's id; the number is read by fetching that block.
        String headId = EosApiClientFactory.newInstance(ChainConfig.gatewayUrl).newRestClient().getChainInfo().getHeadBlockId();
        return ChainUtil.getInstance().getBlock(headId).getBlockNum().longValue();
    }
}
