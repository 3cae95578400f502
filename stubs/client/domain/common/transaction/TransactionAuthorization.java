/*
 * Replacement for the client.* EOS RPC wrapper's authorization: jeos's own.
 */
package client.domain.common.transaction;

public class TransactionAuthorization extends io.jafka.jeos.core.common.transaction.TransactionAuthorization {
}
