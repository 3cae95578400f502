/*
 * Replacement for the client.* EOS RPC wrapper, which no reachable registry serves: only the
 * members this library calls, handing the RPC calls on to jeos's EosApi.
 */
package client;

import client.domain.common.transaction.SignedPackedTransaction;
import client.domain.response.chain.AbiBinToJson;
import client.domain.response.chain.AbiJsonToBin;
import client.domain.response.chain.Block;
import client.domain.response.chain.ChainInfo;

import io.jafka.jeos.EosApi;
import io.jafka.jeos.EosApiFactory;
import io.jafka.jeos.core.request.chain.transaction.PushTransactionRequest;
import io.jafka.jeos.core.response.chain.transaction.PushedTransaction;

import java.time.format.DateTimeFormatter;
import java.util.Map;

public class EosApiRestClient {

    /**
     * Block time as text that always carries the seconds.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final EosApi api;

    EosApiRestClient(String baseUrl) {
        this.api = EosApiFactory.create(baseUrl);
    }

    public AbiJsonToBin abiJsonToBin(String code, String action, Map<String, Object> args) {
        return new AbiJsonToBin(api.abiJsonToBin(code, action, args).getBinargs());
    }

    public AbiBinToJson abiBinToJson(String code, String action, String binargs) {
        return new AbiBinToJson(api.abiBinToJson(code, action, binargs).getArgs());
    }

    public Block getBlock(String blockNumOrId) {
        io.jafka.jeos.core.response.chain.Block block = api.getBlock(blockNumOrId);
        return new Block(block.getBlockNum(), block.getRefBlockPrefix(), block.getTimestamp().format(TIME_FORMAT));
    }

    public ChainInfo getChainInfo() {
        io.jafka.jeos.core.response.chain.ChainInfo info = api.getChainInfo();
        return new ChainInfo(info.getChainId(), info.getHeadBlockId());
    }

    public PushedTransaction pushTransaction(String compression, SignedPackedTransaction transaction) {
        return api.pushTransaction(new PushTransactionRequest(compression, transaction, transaction.getSignatures()));
    }
}
