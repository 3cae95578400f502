/*
 * Three account roles with codes 0 to 2, resolved from a code by a linear search like
 * AccountStateEnum.
 */
package com.galvitia.eos.enums;

/**
 * 账户角色（AccountRole）
 */
public enum RoleEnum {

    /**
     * 运营者
     */
    OPERATOR(0),

    /**
     * 托管者（平台方）
     */
    PLATFORM_MANAGER(1),

    /**
     * 消费者
     */
    CONSUMER(2);

    private final Integer code;

    RoleEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * @return the role with this code, or null when there is none
     */
    public static RoleEnum getByCode(Integer code) {
        // For example, 1 gives PLATFORM_MANAGER, while 3 or a null code gives null.
        for (RoleEnum role : values()) {
            if (role.code.equals(code)) {
                return role;
            }
        }
        return null;
    }
}
