/*
 * Replacement for the client.* EOS RPC wrapper's abi_json_to_bin answer.
 */
package client.domain.response.chain;

public class AbiJsonToBin {

    private final String binargs;

    public AbiJsonToBin(String binargs) {
        this.binargs = binargs;
    }

    public String getBinargs() {
        return binargs;
    }
}
