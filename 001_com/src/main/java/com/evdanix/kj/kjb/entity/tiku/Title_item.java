package com.evdanix.kj.kjb.entity.tiku;

/**
 * An answer row of a question (title_id): for a journal-entry question a debit/credit line (loan type, account item,
 * amount), for a fill-in question the answer of one blank.
 */
public class Title_item {
    private int id;
    private int title_id;
    private String answer;
    private String loan_type;
    private String item_name;
    private String price;

    public String getAnswer() { return answer; }

    public String getLoan_type() { return loan_type; }

    public String getItem_name() { return item_name; }

    public String getPrice() { return price; }
}
