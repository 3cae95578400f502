/*
 * Gives each meta-transaction kind a fixed integer code from 1 to 3; there is no lookup by code.
 */
package com.galvitia.eos.enums;

/**
 * 元交易验证Hash的种类
 */
public enum HashTypeEnum {

    /**
     * 元交易铸造
     */
    MINT(1),

    /**
     * 元交易转移
     */
    TRANSFER(2),

    /**
     * 元交易销毁
     */
    BURN(3);

    private final Integer code;

    HashTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
