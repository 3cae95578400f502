/*
 * Replacement for the client.* EOS RPC wrapper's block: the fields ChainUtil reads.
 */
package client.domain.response.chain;

public class Block {

    private final Long blockNum;

    private final Long refBlockPrefix;

    private final String timeStamp;

    public Block(Long blockNum, Long refBlockPrefix, String timeStamp) {
        this.blockNum = blockNum;
        this.refBlockPrefix = refBlockPrefix;
        this.timeStamp = timeStamp;
    }

    public Long getBlockNum() {
        return blockNum;
    }

    public Long getRefBlockPrefix() {
        return refBlockPrefix;
    }

    /**
     * @return the block time, UTC, as yyyy-MM-dd'T'HH:mm:ss.SSS
     */
    public String getTimeStamp() {
        return timeStamp;
    }
}
