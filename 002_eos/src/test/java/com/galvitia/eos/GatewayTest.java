/*
 * Base class for gateway tests. It starts one StandInGateway per test class on a free port from
 * stubs/tables.json and stops it after all tests have run. Before each test it sets the three
 * static ChainConfig values again, because tests change them and the state is shared by every
 * service. The helpers read the head block through get_info and ChainUtil.getBlock, so they assume
 * the last write landed in the current head block.
 */
package com.galvitia.eos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import client.EosApiClientFactory;
import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.ChainUtil;
import com.galvitia.eos.dto.TransactionInfo;
import com.galvitia.eos.query.InlineBlockQuery;
import gateway.StandInGateway;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs a test class against the stand-in gateway with stubs/tables.json, configured as a caller
 * configures the library.
 */
public abstract class GatewayTest {

    /**
     * Actions pushed to any other account are left out by InlineBlockQuery.
     */
    protected static final String CONTRACT = "ddccontract";

    /**
     * Signs every write made without a listener, and is also used by tests that sign directly.
     */
    protected static final String KEY = "5JeBzub13JcU9jt2dWJNpjfUyWR7eUeV7SMdmLwNQKLrAqJQ33K";

    protected static StandInGateway gateway;

    @BeforeAll
    static void startGateway() throws Exception {
        // Port 0 lets the system pick a free port; url() gives the base URL for ChainConfig.
        gateway = StandInGateway.start(0, Paths.get("stubs/tables.json"));
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    @BeforeEach
    void configure() {
        // Rewritten before every test, so a test that changes the URL, contract or key affects
        // only itself.
        ChainConfig.setGatewayUrl(gateway.url());
        ChainConfig.setDdcContractAndAccount(CONTRACT);
        ChainConfig.setGatewayApiKey(KEY);
    }

    protected static String headBlockNum() {
        String headId = EosApiClientFactory.newInstance(ChainConfig.gatewayUrl).newRestClient().getChainInfo().getHeadBlockId();
        // Returned as text, because getBlock and InlineBlockQuery.getBlockInfo take the block as a
        // string.
        return ChainUtil.getInstance().getBlock(headId).getBlockNum().toString();
    }

    /**
     * The head block's first transaction, as ChainUtil.getBlock reads it.
     */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> headTrx() {
        // Throws if the head block holds no transaction.
        return (Map<String, Object>) ChainUtil.getInstance().getBlock(headBlockNum()).getTransactions().get(0).get("trx");
    }

    /**
     * The first authorization of the head block's transaction.
     */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> headAuthorization() {
        // The path runs transaction, then its first action, then that action's first
        // authorization.
        Map<String, Object> transaction = (Map<String, Object>) headTrx().get("transaction");
        Map<String, Object> action = ((List<Map<String, Object>>) transaction.get("actions")).get(0);
        return ((List<Map<String, Object>>) action.get("authorization")).get(0);
    }

    /**
     * Asserts that a write answered true and that the head block holds the action with these args.
     */
    protected static void assertPushed(Boolean result, String action, Map<String, Object> args) throws Exception {
        assertTrue(result);
        // The block's transactions are filtered to this one action name, so exactly one match
        // means exactly one transaction in the head block carried it.
        List<TransactionInfo> infos = new InlineBlockQuery().getBlockInfo(headBlockNum(), List.of(action));
        assertEquals(1, infos.size());
        // The single entry maps the action name to its decoded arguments, which must equal args
        // exactly with no extra keys.
        assertEquals(List.of(Map.of(action, args)), infos.get(0).getActionsInfos());
    }
}
