/*
 * Reports whether a TableRows result holds no rows, treating a null result or null row list as
 * empty.
 */
package com.galvitia.eos.utils;

import com.galvitia.eos.chain.vo.TableRows;

public class CheckUtil {
    public static boolean isEmptyRows(TableRows rows){

        if(rows == null){
            return true;
        }

        if(null == rows.getRows()) {
            return true;
        }

        return rows.getRows().isEmpty();
    }
}
