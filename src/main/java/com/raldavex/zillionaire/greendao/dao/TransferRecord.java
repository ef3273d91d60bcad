/*
 * One money transfer between two named parties, holding the payer, the payee, a timestamp and an
 * integer amount. The repository stores and queries it, the details screen gathers it, and the
 * record list turns it into a sentence.
 */
package com.raldavex.zillionaire.greendao.dao;

public class TransferRecord {
    /**
     * A boxed Long, so unlike the primitive fields it can hold null.
     */
    public Long id;
    /**
     * The record list compares this name with the shown player's name by calling equals on it, so
     * it must not be null once the record is displayed.
     */
    public String  payer; // 付款人
    public long time; // 转账时间
    public String  payee; // 收款人
    public int amount; // 转账金额

    public TransferRecord(Long id, String payer, long time, String payee,
            int amount) {
        this.id = id;
        this.payer = payer;
        this.time = time;
        this.payee = payee;
        this.amount = amount;
    }

    /**
     * Leaves both names and the id null, and the time and amount zero, until the setters or fields
     * are filled.
     */
    public TransferRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPayer() {
        return this.payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPayee() {
        return this.payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
