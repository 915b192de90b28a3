/*
 * Carries one stock's row for a chosen date, filled by JsonUtil.parseList from the stock list
 * reply in StockListActivity and shown there through StockAdapter. Being Serializable, a tapped
 * row travels whole in the "StockListBean" intent extra to StockDetailActivity. That screen
 * formats the BigDecimal figures for display and turns each buySign int into an icon.
 */
package com.galdaro.sns.module.stock.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class StockListBean implements Serializable {

    /**
     * The figures are BigDecimal, so values from the reply keep their exact decimal digits until
     * NumberUtils.format renders them on the detail screen.
     */
    private BigDecimal bollDown;
    private BigDecimal bollMa;
    private BigDecimal bollUp;
    /**
     * StockDetailActivity reads each buySign field only as zero or not: 0 shows the no-buy icon,
     * and any other value, negatives included, shows the buy icon.
     */
    private int buySignBollDown;
    private int buySignK;
    private int buySignPe;
    private int buySignYear;
    private String category1;
    private String category2;
    /**
     * The detail screen divides this by 100000000 to two places, HALF_UP. It is used without a
     * null check whenever lastPx is set, so a row with a price needs this value too.
     */
    private BigDecimal circulationValue;
    private String code;
    private BigDecimal d;
    private String date;
    private BigDecimal id;
    private BigDecimal j;
    private BigDecimal k;
    /**
     * Acts as the detail screen's has-data flag: when null, only a no-data text is shown and every
     * other field is ignored.
     */
    private BigDecimal lastPx;
    /**
     * Joined with code, with no separator, to form the detail screen's title.
     */
    private String name;
    private BigDecimal pe;
    private BigDecimal peRationalHigh;
    private BigDecimal peRationalLow;
    private int type;
    /**
     * The detail screen parses this with the DateUtils YMD_HMS format type and shows it again as
     * yyyy-MM-dd HH:mm. A null or empty value leaves the update line unset.
     */
    private String updateTime;
    private BigDecimal yearHigh;
    private BigDecimal yearLow;

    public BigDecimal getBollDown() {
        return bollDown;
    }

    public BigDecimal getBollMa() {
        return bollMa;
    }

    public BigDecimal getBollUp() {
        return bollUp;
    }

    public int getBuySignBollDown() {
        return buySignBollDown;
    }

    public int getBuySignK() {
        return buySignK;
    }

    public int getBuySignPe() {
        return buySignPe;
    }

    public int getBuySignYear() {
        return buySignYear;
    }

    public String getCategory1() {
        return category1;
    }

    public String getCategory2() {
        return category2;
    }

    public BigDecimal getCirculationValue() {
        return circulationValue;
    }

    public String getCode() {
        return code;
    }

    public BigDecimal getD() {
        return d;
    }

    public String getDate() {
        return date;
    }

    public BigDecimal getId() {
        return id;
    }

    public BigDecimal getJ() {
        return j;
    }

    public BigDecimal getK() {
        return k;
    }

    public BigDecimal getLastPx() {
        return lastPx;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPe() {
        return pe;
    }

    public BigDecimal getPeRationalHigh() {
        return peRationalHigh;
    }

    public BigDecimal getPeRationalLow() {
        return peRationalLow;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public BigDecimal getYearHigh() {
        return yearHigh;
    }

    public BigDecimal getYearLow() {
        return yearLow;
    }

    public void setBollDown(BigDecimal bollDown) {
        this.bollDown = bollDown;
    }

    public void setBollMa(BigDecimal bollMa) {
        this.bollMa = bollMa;
    }

    public void setBollUp(BigDecimal bollUp) {
        this.bollUp = bollUp;
    }

    public void setBuySignBollDown(int buySignBollDown) {
        this.buySignBollDown = buySignBollDown;
    }

    public void setBuySignK(int buySignK) {
        this.buySignK = buySignK;
    }

    public void setBuySignPe(int buySignPe) {
        this.buySignPe = buySignPe;
    }

    public void setBuySignYear(int buySignYear) {
        this.buySignYear = buySignYear;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public void setCirculationValue(BigDecimal circulationValue) {
        this.circulationValue = circulationValue;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setD(BigDecimal d) {
        this.d = d;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public void setJ(BigDecimal j) {
        this.j = j;
    }

    public void setK(BigDecimal k) {
        this.k = k;
    }

    public void setLastPx(BigDecimal lastPx) {
        this.lastPx = lastPx;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPe(BigDecimal pe) {
        this.pe = pe;
    }

    public void setPeRationalHigh(BigDecimal peRationalHigh) {
        this.peRationalHigh = peRationalHigh;
    }

    public void setPeRationalLow(BigDecimal peRationalLow) {
        this.peRationalLow = peRationalLow;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setYearHigh(BigDecimal yearHigh) {
        this.yearHigh = yearHigh;
    }

    public void setYearLow(BigDecimal yearLow) {
        this.yearLow = yearLow;
    }
}
