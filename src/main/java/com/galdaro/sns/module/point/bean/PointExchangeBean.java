/*
 * Serializable data holder for one exchange entry: a code, a remark, an int count, user and store
 * ids, an int isUse value, and creation and use times kept as plain strings. Accessors store and
 * return values unchanged, with no validation.
 */
package com.galdaro.sns.module.point.bean;

import java.io.Serializable;

public class PointExchangeBean implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable across compatible field changes.
     */
    private static final long serialVersionUID = 7912803764861145134L;

    private String code;
    private String createTime;
    private int id;
    private int isUse;
    /**
     * Unlike the BigDecimal amounts in the other beans, num is an int, so only whole values fit
     * and it defaults to 0 rather than null.
     */
    private int num;
    private String remark;
    private int storeId;
    private int uid;
    private String useTime;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsUse() {
        return isUse;
    }

    public int getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getUid() {
        return uid;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

}
