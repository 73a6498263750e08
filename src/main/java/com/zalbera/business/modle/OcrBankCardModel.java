/*
 * Holds the number and bank that the scan JSON fills in; a field missing from the JSON stays null
 * and toString then prints null.
 */
package com.zalbera.business.modle;

/**
 * The bank card that OcrActivity reads, parsed from its JSON by Gson.
 */
public class OcrBankCardModel {
    private String number;
    private String bank;

    public String getNumber() {
        return number;
    }

    public String getBank() {
        return bank;
    }

    @Override
    public String toString() {
        return "卡号：" + number + "，银行：" + bank;
    }
}
