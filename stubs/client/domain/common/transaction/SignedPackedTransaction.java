/*
 * Replacement for the client.* EOS RPC wrapper's signed transaction.
 */
package client.domain.common.transaction;

import java.util.List;

public class SignedPackedTransaction extends PackedTransaction {

    private List<String> signatures;

    public List<String> getSignatures() {
        return signatures;
    }

    public void setSignatures(List<String> signatures) {
        this.signatures = signatures;
    }
}
