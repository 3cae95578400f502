/*
 * Only one business type is defined; every DDC action the tests decode carries business_type 1.
 */
package com.galvitia.eos.enums;

/**
 * 业务类型
 */
public enum BusinessTypeEnum {

    /**
     * DDC721
     */
    ERC721(1);

    private final Integer code;

    BusinessTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
