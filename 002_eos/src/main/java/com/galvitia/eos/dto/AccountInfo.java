/*
 * A mutable bean describing one account: its DID, its name, its role, the DID it sits under and
 * two separate states. The role and states are enums, so a code that RoleEnum.getByCode or
 * AccountStateEnum.getByCode cannot match ends up as null here. Every field may be null, because
 * nothing is checked on set.
 */
package com.galvitia.eos.dto;

import com.galvitia.eos.enums.AccountStateEnum;
import com.galvitia.eos.enums.RoleEnum;

/**
 * 账户权限状态信息
 */
public class AccountInfo {

    private String accountDID;

    private String accountName;

    private RoleEnum accountRole;

    /**
     * The DID of the account this one sits under.
     */
    private String leaderDID;

    /**
     * platformState and operatorState are independent, each FROZEN or ACTIVE or null.
     */
    private AccountStateEnum platformState;

    private AccountStateEnum operatorState;

    public String getAccountDID() {
        return accountDID;
    }

    public void setAccountDID(String accountDID) {
        this.accountDID = accountDID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public RoleEnum getAccountRole() {
        return accountRole;
    }

    public void setAccountRole(RoleEnum accountRole) {
        this.accountRole = accountRole;
    }

    public String getLeaderDID() {
        return leaderDID;
    }

    public void setLeaderDID(String leaderDID) {
        this.leaderDID = leaderDID;
    }

    public AccountStateEnum getPlatformState() {
        return platformState;
    }

    public void setPlatformState(AccountStateEnum platformState) {
        this.platformState = platformState;
    }

    public AccountStateEnum getOperatorState() {
        return operatorState;
    }

    public void setOperatorState(AccountStateEnum operatorState) {
        this.operatorState = operatorState;
    }
}
