/*
 * A two-state account status with integer codes 0 and 1, resolved from a code by a linear search.
 */
package com.galvitia.eos.enums;

/**
 * 账户状态
 */
public enum AccountStateEnum {

    /**
     * 冻结
     */
    FROZEN(0),

    /**
     * 活跃
     */
    ACTIVE(1);

    private final Integer code;

    AccountStateEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * @return the state with this code, or null when there is none
     */
    public static AccountStateEnum getByCode(Integer code) {
        // Matching uses Integer.equals, so 1 gives ACTIVE while 2 or a null code gives null rather
        // than an exception.
        for (AccountStateEnum state : values()) {
            if (state.code.equals(code)) {
                return state;
            }
        }
        return null;
    }
}
