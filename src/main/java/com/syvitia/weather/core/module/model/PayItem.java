package com.syvitia.weather.core.module.model;

/**
 * One item of /pay/item; month_type is the length in months, power_type what it unlocks.
 */
public class PayItem {
    public String item_id;
    public int power_type;
    public int month_type;
    public String currency;
    public String currency_symbol;
    public double before_price;
    public double after_price;
    public double one_month_price;
}
