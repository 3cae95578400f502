/*
 * Converts one row map, keyed by column name, into an AccountInfo; a null map gives null.
 */
package com.galvitia.eos.utils;

import com.galvitia.eos.dto.AccountInfo;
import com.galvitia.eos.enums.AccountStateEnum;
import com.galvitia.eos.enums.RoleEnum;

import java.util.Map;

public class AccountInfoUtil {
    public static AccountInfo toObj(Map table){

        if(table == null){
            return null;
        }

        AccountInfo ret = new AccountInfo();
        // Concatenation turns an absent key into the text "null", whereas leader_did below stays a
        // real null.
        ret.setAccountDID(table.get("account_did") + "");
        ret.setAccountName(table.get("account_name") + "");
        // The casts throw ClassCastException if a code is stored as anything but Integer.
        ret.setAccountRole(RoleEnum.getByCode((Integer)table.get("account_role")));
        ret.setLeaderDID((String)table.get("leader_did"));
        ret.setPlatformState(AccountStateEnum.getByCode((Integer)table.get("platform_state")));
        ret.setOperatorState(AccountStateEnum.getByCode((Integer)table.get("operator_state")));

        return ret;
    }
}
