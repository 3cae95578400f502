/*
 * Wraps chain RPC access behind a stateless singleton: it queries table rows, looks up blocks, and
 * pushes a signed transaction with a single action. Every method creates a fresh client from
 * ChainConfig.gatewayUrl, so no connection state is shared between calls, and ChainConfig must be
 * filled in first. On any exception, after printing the stack trace, the read methods return null
 * and pushTransaction2 returns false. pushTransaction2 builds the transaction and signs it, either
 * locally through sign or by passing the packed bytes to a SignEventListener, then submits it.
 */
package com.galvitia.eos.chain;

import client.EosApiClientFactory;
import client.EosApiRestClient;
import client.domain.common.transaction.PackedTransaction;
import client.domain.common.transaction.SignedPackedTransaction;
import client.domain.common.transaction.TransactionAction;
import client.domain.common.transaction.TransactionAuthorization;
import client.domain.response.chain.AbiJsonToBin;
import client.domain.response.chain.Block;
import client.ext.Packer;

import com.alibaba.fastjson.JSON;
import com.galvitia.eos.chain.ext.ExtEosioJavaRpcProviderImpl;
import com.galvitia.eos.chain.ext.ExtGetBlockRequest;
import com.galvitia.eos.chain.vo.TableRows;
import com.galvitia.eos.chain.vo.TableRowsReq;
import com.galvitia.eos.listener.SignEvent;
import com.galvitia.eos.listener.SignEventListener;

import io.jafka.jeos.util.KeyUtil;
import io.jafka.jeos.util.Raw;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import one.block.eosiojava.models.rpcProvider.Authorization;
import one.block.eosiojava.models.rpcProvider.request.GetBlockRequest;
import one.block.eosiojava.models.rpcProvider.response.GetBlockResponse;
import one.block.eosiojavarpcprovider.implementations.EosioJavaRpcProviderImpl;

import org.jetbrains.annotations.NotNull;

public class ChainUtil {

    private static final ChainUtil INSTANCE = new ChainUtil();


    private ChainUtil() {
    }

    public static ChainUtil getInstance() {
        return INSTANCE;
    }


    /**
     * 获取table数据
     *
     * @param tableRowsReq
     * @return
     */
    public TableRows getTableRows(TableRowsReq tableRowsReq) {
        try {
            EosioJavaRpcProviderImpl rpcProvider = new EosioJavaRpcProviderImpl(ChainConfig.gatewayUrl);
            // fastjson serializes the request object as it stands, so the request's field names
            // become the fields of the table query. The raw response is then mapped onto
            // TableRows.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                    "charset=utf-8"), JSON.toJSONString(tableRowsReq));
            String json = rpcProvider.getTableRows(body);
            return JSON.parseObject(json, TableRows.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether network or parsing, yields null, so callers must check the
            // result.
            return null;
        }
    }


    /**
     * 根据blockId 获取区块信息
     *
     * @param blockId
     * @return
     */
    public GetBlockResponse getBlock(String blockId) {
        try {
            EosioJavaRpcProviderImpl rpcProvider = new EosioJavaRpcProviderImpl(ChainConfig.gatewayUrl);
            GetBlockRequest request = new GetBlockRequest(blockId);
            return rpcProvider.getBlock(request);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过此方法，可以获取到交易的transactions
     *
     * @param blockId
     * @return
     */
    public GetBlockResponse getTraceBlock(String blockId) {
        try {
            ExtEosioJavaRpcProviderImpl rpcProvider = new ExtEosioJavaRpcProviderImpl(ChainConfig.gatewayUrl);
            // Uses the extended provider and request types instead of the standard ones in
            // getBlock, but returns the same response type.
            ExtGetBlockRequest request = new ExtGetBlockRequest(blockId);
            return rpcProvider.getBlock(request);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Send push transaction
     *
     * @param account
     * @param action
     * @param authorizations
     * @param data
     */
    public boolean pushTransaction2(@NotNull String account, @NotNull String action, @NotNull List<Authorization>
            authorizations, @NotNull Map<String, Object> data, SignEventListener signEventListener) {
        try {
            EosApiRestClient client = EosApiClientFactory.newInstance(ChainConfig.gatewayUrl).newRestClient();

            // The arguments are encoded with ChainConfig.ddcContractAndAccount, while the action
            // itself goes to the account parameter; the encoding only fits when both refer to the
            // same contract.
            AbiJsonToBin binargs = client.abiJsonToBin(ChainConfig.ddcContractAndAccount, action, data);

            // Get block
            final Block block = client.getBlock(client.getChainInfo().getHeadBlockId());

            TransactionAuthorization transactionAuthorization = new TransactionAuthorization();
            // Only the first authorization is used. An empty list throws here, and the catch turns
            // that into false.
            transactionAuthorization.setActor(authorizations.get(0).getActor());
            transactionAuthorization.setPermission(authorizations.get(0).getPermission());

            TransactionAction transactionAction = new TransactionAction();
            transactionAction.setAccount(account);
            transactionAction.setName(action);
            transactionAction.setData(binargs.getBinargs());
            transactionAction.setAuthorization(Collections.singletonList(transactionAuthorization));

            // Set up signed transaction
            SignedPackedTransaction transaction = new SignedPackedTransaction();
            transaction.setRefBlockPrefix(block.getRefBlockPrefix().toString());
            transaction.setRefBlockNum(block.getBlockNum().toString());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Parsing stops after the seconds field, so any fractional part of the block timestamp
            // is ignored.
            Date date = sdf.parse(block.getTimeStamp());
            // The head block time in epoch seconds plus 1200, which is 20 minutes. For example, a
            // block at second 1000 gives 2200. This numeric value is what gets packed and signed.
            long expiration = date.getTime() / 1000 + 60 * 20;
            transaction.setExpiration(expiration);

            transaction.setRegion("0");
            transaction.setMax_net_usage_words("0");
            transaction.setMaxCpuUsageMs(0);
            transaction.setDelaySec(0L);
            transaction.setActions(Collections.singletonList(transactionAction));

            String signature;
            // Without a listener, the transaction is signed in-process with the configured API key
            // value. Otherwise the listener receives the same packed bytes that sign would hash,
            // and it must return the signature string.
            if (signEventListener == null) {
                signature = sign(ChainConfig.gatewayApiKey, client.getChainInfo().getChainId(), transaction);
            } else {
                Raw raw = Packer.packPackedTransaction(client.getChainInfo().getChainId(), transaction);
                // append 33 zero bytes to the packed transaction
                raw.pack(ByteBuffer.allocate(33).array());
                SignEvent signEvent = new SignEvent();
                // The listener receives the string form of the Raw buffer, not its bytes.
                signEvent.setEncodeTransaction(raw.toString());
                signature = signEventListener.signEvent(signEvent);
            }

            transaction.setSignatures(Arrays.asList(signature));
            // After signing, expiration is replaced by its UTC text form for the push request; the
            // signature was made over the numeric value set earlier.
            transaction.setExpiration(sdf.format(new Date(expiration * 1000)));

            // Pushed without compression. A rejection by the node surfaces as an exception and
            // yields false.
            client.pushTransaction("none", transaction);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Sign the packed transaction
     *
     * @param apiKey
     * @param chainId
     * @param transaction
     * @return
     */
    public String sign(String apiKey, String chainId, PackedTransaction transaction) {
        // Packs the chain ID together with the transaction, then signs the bytes with apiKey as
        // the key through KeyUtil.signHash.
        Raw raw = Packer.packPackedTransaction(chainId, transaction);
        // append 33 zero bytes to the packed transaction
        raw.pack(ByteBuffer.allocate(33).array());
        return KeyUtil.signHash(apiKey, raw.bytes());
    }
}
