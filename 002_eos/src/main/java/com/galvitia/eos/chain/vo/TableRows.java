/*
 * The rows come back from get_table_rows, one map per row keyed by column name.
 */
package com.galvitia.eos.chain.vo;

import java.util.List;
import java.util.Map;

/**
 * get_table_rows 返回，由 fastjson 解析，嵌套数组为 JSONArray
 */
public class TableRows {

    private List<Map<String, Object>> rows;

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, Object>> rows) {
        this.rows = rows;
    }
}
