/*
 * Holds the get_table_rows query. The getter names keep the underscores, so the serialized keys
 * match the request's own names, such as lower_bound and key_type. code, table and scope are fixed
 * at construction. The optional bounds, limit, index position, key type and order stay null until
 * their setters are called. isJson adds "json": true to every request.
 */
package com.galvitia.eos.chain.vo;

/**
 * get_table_rows 请求体，由 fastjson 按 getter 序列化，未设置的字段不发送
 */
public class TableRowsReq {

    private final String code;

    private final String table;

    private final String scope;

    private String lower_bound;

    private String upper_bound;

    private Integer limit;

    private String index_position;

    private String key_type;

    private Boolean reverse;

    /**
     * code, table and scope are always present in the request, because they are final and set only
     * here.
     */
    public TableRowsReq(String code, String table, String scope) {
        this.code = code;
        this.table = table;
        this.scope = scope;
    }

    public String getCode() {
        return code;
    }

    public String getTable() {
        return table;
    }

    public String getScope() {
        return scope;
    }

    /**
     * 行以 JSON 返回
     */
    public boolean isJson() {
        return true;
    }

    public String getLower_bound() {
        return lower_bound;
    }

    public void setLower_bound(String lower_bound) {
        this.lower_bound = lower_bound;
    }

    public String getUpper_bound() {
        return upper_bound;
    }

    public void setUpper_bound(String upper_bound) {
        this.upper_bound = upper_bound;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * When left null, no limit key is sent and the gateway's own default applies.
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getIndex_position() {
        return index_position;
    }

    public void setIndex_position(String index_position) {
        this.index_position = index_position;
    }

    public String getKey_type() {
        return key_type;
    }

    public void setKey_type(String key_type) {
        this.key_type = key_type;
    }

    public Boolean getReverse() {
        return reverse;
    }

    /**
     * When left null, no reverse key is sent.
     */
    public void setReverse(Boolean reverse) {
        this.reverse = reverse;
    }
}
