/*
 * Builds the digests that a user signs for DDC721 meta-transactions (mint, transfer and burn), and
 * signs a digest with a private key. Each digest method hex-encodes the SHA-256 of an action's
 * type string, then appends the call's fields to it as plain text with no delimiter, in the order
 * that type string lists them. The concatenated text and a separator go to
 * MetaTrxConfig.getDigest. The separator is looked up for the "DDC721" label, the configured chain
 * id and the contract account.
 */
package com.galvitia.eos.eip712;

import cn.hutool.crypto.digest.DigestUtil;

import com.galvitia.eos.chain.ChainConfig;
import com.galvitia.eos.chain.MetaTrxConfig;
import com.galvitia.eos.enums.BusinessTypeEnum;

import io.jafka.jeos.util.KeyUtil;

import java.math.BigInteger;

public class DDC721MetaTransaction {


    /**
     * Fixed amount; the mint and transfer digests append it, but the burn digest does not.
     */
    private final String amount = "1";


    /**
     * The ERC721 business-type code is appended as a constant, so callers never supply it; nonce
     * and deadline are appended as decimal text through BigInteger.toString.
     */
    public String getSafeMintDigest(String sender, String from, String to, String ddcURI, String memo, BigInteger nonce, BigInteger deadline) {


        // The type hash heads the message, so the same field values under a different action type
        // string give different text to digest.
        String typeHash = DigestUtil.sha256Hex("metamint(name sender,name from,name to,uint64_t amount,std::string ddc_uri,uint64_t business_type,std::string memo,uint64_t nonce,uint64_t deadline,signature signature)");

        StringBuilder parameters = new StringBuilder();
        parameters.append(typeHash);
        parameters.append(sender);
        parameters.append(from);
        parameters.append(to);
        parameters.append(amount);
        parameters.append(ddcURI);
        parameters.append(BusinessTypeEnum.ERC721.getCode());
        parameters.append(memo);
        parameters.append(nonce);
        parameters.append(deadline);

        // The same separator lookup is repeated in each digest method, so a change to the label or
        // contract account must be made in all three.
        String separator = MetaTrxConfig.getSeparator("DDC721", MetaTrxConfig.getChainId(), ChainConfig.ddcContractAndAccount);
        return MetaTrxConfig.getDigest(parameters.toString(), separator);
    }

    public String getSafeTransferFromDigest(String sender, String from, String to, BigInteger ddcId, String memo, BigInteger nonce, BigInteger deadline) {
        // Here memo comes before the business type, unlike in mint, because the order follows this
        // action's own type string.
        String typeHash = DigestUtil.sha256Hex("metatransfer(name sender,name from,name to,uint64_t ddc_id,uint64_t amount,std::string memo,uint64_t business_type,uint64_t nonce,uint64_t deadline,signature signature)");

        StringBuilder parameters = new StringBuilder();
        parameters.append(typeHash);
        parameters.append(sender);
        parameters.append(from);
        parameters.append(to);
        parameters.append(ddcId);
        parameters.append(amount);
        parameters.append(memo);
        parameters.append(BusinessTypeEnum.ERC721.getCode());
        parameters.append(nonce);
        parameters.append(deadline);

        String separator = MetaTrxConfig.getSeparator("DDC721", MetaTrxConfig.getChainId(), ChainConfig.ddcContractAndAccount);
        return MetaTrxConfig.getDigest(parameters.toString(), separator);
    }

    public String getBurnDigest(String sender, String owner, BigInteger ddcId, BigInteger nonce, BigInteger deadline) {
        // Burn carries no amount field and names an owner instead of a from/to pair.
        String typeHash = DigestUtil.sha256Hex("metaburn(name sender,name owner,uint64_t ddc_id,uint64_t business_type,uint64_t nonce,uint64_t deadline,signature signature)");

        StringBuilder parameters = new StringBuilder();
        parameters.append(typeHash);
        parameters.append(sender);
        parameters.append(owner);
        parameters.append(ddcId);
        parameters.append(BusinessTypeEnum.ERC721.getCode());
        parameters.append(nonce);
        parameters.append(deadline);

        String separator = MetaTrxConfig.getSeparator("DDC721", MetaTrxConfig.getChainId(), ChainConfig.ddcContractAndAccount);
        return MetaTrxConfig.getDigest(parameters.toString(), separator);
    }

    /**
     * Takes the digest as raw bytes, so a hex digest from the methods above must be converted to
     * bytes before it is passed in.
     */
    public String generateSignature(String privateKey, byte[] digest) {
        return KeyUtil.signHash(privateKey, digest);
    }
}
