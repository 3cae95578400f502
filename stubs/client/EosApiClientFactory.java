/*
 * Replacement for the client.* EOS RPC wrapper, which no reachable registry serves: only the
 * members this library calls, handing the work on to jeos.
 */
package client;

public class EosApiClientFactory {

    private final String baseUrl;

    private EosApiClientFactory(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static EosApiClientFactory newInstance(String baseUrl) {
        return new EosApiClientFactory(baseUrl);
    }

    public EosApiRestClient newRestClient() {
        return new EosApiRestClient(baseUrl);
    }
}
