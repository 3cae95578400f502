/*
 * Replacement for the client.* EOS RPC wrapper's abi_bin_to_json answer.
 */
package client.domain.response.chain;

public class AbiBinToJson {

    private final Object args;

    public AbiBinToJson(Object args) {
        this.args = args;
    }

    public Object getArgs() {
        return args;
    }
}
