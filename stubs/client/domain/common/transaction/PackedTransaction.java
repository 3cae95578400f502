/*
 * Replacement for the client.* EOS RPC wrapper's transaction: jeos's own, with the setters in the
 * forms that ChainUtil calls.
 */
package client.domain.common.transaction;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class PackedTransaction extends io.jafka.jeos.core.common.transaction.PackedTransaction {

    /**
     * @param epochSeconds the expiry as seconds since the epoch, UTC
     */
    public void setExpiration(long epochSeconds) {
        setExpiration(LocalDateTime.ofEpochSecond(epochSeconds, 0, ZoneOffset.UTC));
    }

    /**
     * @param utcText the expiry as UTC text, such as 2026-12-15T12:20:00
     */
    public void setExpiration(String utcText) {
        setExpiration(LocalDateTime.parse(utcText));
    }

    public void setRefBlockNum(String refBlockNum) {
        setRefBlockNum(Long.valueOf(refBlockNum));
    }

    public void setRefBlockPrefix(String refBlockPrefix) {
        setRefBlockPrefix(Long.valueOf(refBlockPrefix));
    }

    public void setMax_net_usage_words(String maxNetUsageWords) {
        setMaxNetUsageWords(Integer.valueOf(maxNetUsageWords));
    }

    public void setDelaySec(Long delaySec) {
        setDelaySec(delaySec.intValue());
    }
}
