/*
 * Replacement for the client.* EOS RPC wrapper's packer: hands the packing on to jeos, which
 * writes the chain id and the transaction without the extensions count.
 */
package client.ext;

import client.domain.common.transaction.PackedTransaction;

import io.jafka.jeos.util.Raw;

public class Packer {

    public static Raw packPackedTransaction(String chainId, PackedTransaction transaction) {
        return io.jafka.jeos.convert.Packer.packPackedTransaction(chainId, transaction);
    }
}
