/*
 * Replacement for the client.* EOS RPC wrapper's get_info answer: the fields this library reads.
 */
package client.domain.response.chain;

public class ChainInfo {

    private final String chainId;

    private final String headBlockId;

    public ChainInfo(String chainId, String headBlockId) {
        this.chainId = chainId;
        this.headBlockId = headBlockId;
    }

    public String getChainId() {
        return chainId;
    }

    public String getHeadBlockId() {
        return headBlockId;
    }
}
