/*
 * Posts a block number as JSON to the gateway's trace API. The reply is parsed with Gson into the
 * eosio-java GetBlockResponse. Every failure, whether a non-2xx status, an I/O error or a parse
 * error, reaches the caller as a GetBlockRpcError.
 */
package com.galvitia.eos.chain.ext;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import one.block.eosiojava.error.rpcProvider.GetBlockRpcError;
import one.block.eosiojava.models.rpcProvider.response.GetBlockResponse;

/**
 * Reads a block through v1/trace_api/get_block, whose transactions carry their id and their
 * actions (account, action, data as hex).
 */
public class ExtEosioJavaRpcProviderImpl {

    /**
     * The path is appended directly, so this must end with "/".
     */
    private final String baseUrl;

    public ExtEosioJavaRpcProviderImpl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * A new OkHttpClient is built per call, and try-with-resources closes the response on every
     * path.
     */
    public GetBlockResponse getBlock(ExtGetBlockRequest request) throws GetBlockRpcError {
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(request));
        Request httpRequest = new Request.Builder().url(baseUrl + "v1/trace_api/get_block").post(body).build();
        try (Response response = new OkHttpClient().newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                // The status code is kept in the message.
                throw new GetBlockRpcError("get_block failed: HTTP " + response.code());
            }
            return gson.fromJson(response.body().string(), GetBlockResponse.class);
        } catch (GetBlockRpcError e) {
            // Rethrown as is, so the error raised above isn't wrapped a second time by the general
            // catch.
            throw e;
        } catch (Exception e) {
            throw new GetBlockRpcError(e);
        }
    }
}
