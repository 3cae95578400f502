/*
 * Replacement for the client.* EOS RPC wrapper's action: jeos's own.
 */
package client.domain.common.transaction;

public class TransactionAction extends io.jafka.jeos.core.common.transaction.TransactionAction {
}
