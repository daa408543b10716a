package com.selnofen.admodule.type;

import java.util.List;

/**
 * The player's ad event: what kind of ad it is (type) and the order and statistics it is reported
 * under. Subclasses add the fields of each ad form.
 */
public class Ad {
    public String type;
    public String orderId;
    public String statsUrl;
    public String statsParams;
    public List<String> click_url;
}
