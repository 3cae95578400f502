/*
 * Gson serializes the private final field by reflection, so no getter is needed, and the block
 * number is sent as a JSON string.
 */
package com.galvitia.eos.chain.ext;

import com.google.gson.annotations.SerializedName;

/**
 * v1/trace_api/get_block 请求体
 */
public class ExtGetBlockRequest {

    @SerializedName("block_num")
    private final String blockNum;

    public ExtGetBlockRequest(String blockNum) {
        this.blockNum = blockNum;
    }
}
