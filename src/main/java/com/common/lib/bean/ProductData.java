/*
 * Holds one store product's id, price text, title, numeric amount and currency code, all as
 * strings.
 */
package com.common.lib.bean;

/**
 * google 商品信息。JsonUtils 按字段名转成 product_data，不要加别的字段
 */
public class ProductData {

    private String id;
    /**
     * price and price_amount are separate strings, and nothing here keeps them in step.
     */
    private String price;
    private String title;
    /**
     * The field names use underscores because the JSON keys come straight from them, so renaming
     * price_amount or price_currency_code changes the key written out.
     */
    private String price_amount;
    private String price_currency_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice_amount() {
        return price_amount;
    }

    public void setPrice_amount(String price_amount) {
        this.price_amount = price_amount;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }
}
